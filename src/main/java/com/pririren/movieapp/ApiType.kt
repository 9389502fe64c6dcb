/*
 * Lists six request kinds: new, category, genre, country, year and search.
 */
package com.pririren.movieapp

enum class ApiType {
    NEW, CATEGORY, GENRE, COUNTRY, YEAR, SEARCH
}
