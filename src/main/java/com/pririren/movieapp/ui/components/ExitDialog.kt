package com.pririren.movieapp.ui.components
// PLACEHOLDER
