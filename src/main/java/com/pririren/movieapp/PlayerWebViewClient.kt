/*
 * Injects two JavaScript loops into each page the player WebView finishes loading, then sets the
 * shared pageReady flag. The first loop runs every second: it pins the first video element centred
 * and full-width, hides every other body child, applies the fit mode from a window global, and
 * plays unless the user-pause global is set. The second loop runs every 100 ms over the document
 * and its readable iframes: it clicks controls whose text matches continue-style phrases, disables
 * pointer events on matching high overlays, and resumes paused video. RewindClick reads the same
 * pageReady flag.
 */
package com.pririren.movieapp

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

class PlayerWebViewClient internal constructor(
    private val pageReady: MutableState<Boolean>
) : WebViewClient() {
    /**
     * Returning false makes the WebView load every navigation itself rather than handing it
     * elsewhere.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The __TV_AUTOPLAY_FIX__ flag turns a second injection into the same window into a no-op,
        // so repeated onPageFinished calls add no more intervals. __TV_OBJECT_FIT__ and
        // __TV_USER_PAUSED__ are defaulted only when undefined and are re-read on every tick, so a
        // value set later by other script takes effect within a second. If unmuted play() is
        // rejected, the video is muted and played again. Until a video exists, elements matching
        // common play-button selectors are clicked each tick.
        view?.evaluateJavascript(
            """
(function() {
    if (window.__TV_AUTOPLAY_FIX__) return;
    window.__TV_AUTOPLAY_FIX__ = true;
    
    // Mặc định là 'contain' nếu chưa set
    if (typeof window.__TV_OBJECT_FIT__ === 'undefined') window.__TV_OBJECT_FIT__ = 'contain';
    if (typeof window.__TV_USER_PAUSED__ === 'undefined') window.__TV_USER_PAUSED__ = false;

    var interval = setInterval(function() {
        var v = document.querySelector('video');
        if (v) {
            v.style.position = 'fixed'; 
            v.style.top = '50%'; v.style.left = '50%'; 
            v.style.transform = 'translate(-50%, -50%)';
            v.style.width = '100vw'; 
            v.style.height = '92vh';
            v.style.zIndex = '99999'; 
            v.style.background = 'black'; 
            
            // [QUAN TRỌNG] Dòng này đã được sửa để lấy giá trị động
            v.style.objectFit = window.__TV_OBJECT_FIT__;
            
            if(v.parentElement !== document.body) document.body.appendChild(v);
            for(var i=0;i<document.body.children.length;i++){
                if(document.body.children[i]!==v) document.body.children[i].style.display='none';
            }

            // CHỈ auto-play khi người dùng KHÔNG pause chủ động
            if(!window.__TV_USER_PAUSED__ && v.paused) {
                v.play().catch(function(e){
                    v.muted=true;
                    v.play();
                });
            }
        } else {
            var btns = document.querySelectorAll('.play,.jw-display-icon-container,.vjs-big-play-button,button[aria-label="Play"]');
            btns.forEach(function(b){ try{ b.click(); }catch(e){} });
        }
    }, 1000);
})();
            """.trimIndent(), null
        )
        // This script has its own guard flag and runs independently of the first. Text is compared
        // as a lowercase substring of innerText, aria-label and value; for example, 'Continue
        // Watching' becomes 'continue watching', which contains 'continue', so the element is
        // clicked. Reading contentDocument throws for cross-origin frames, and the per-frame
        // try/catch skips them. An overlay loses pointer events only when it is fixed or absolute
        // with z-index at least 999; a z-index of 'auto' parses to NaN and fails the test.
        view?.evaluateJavascript(
            """
(function(){
  if (window.__TV_CONTINUE_FIX__) return;
  window.__TV_CONTINUE_FIX__ = true;
  if (typeof window.__TV_USER_PAUSED__ === 'undefined') window.__TV_USER_PAUSED__ = false;

  const patterns = [
    'xem tiếp','tiếp tục','continue','resume','still watching',
    'yes','ok','watch','play','phát'
  ];

  function textOf(el){
    return ((el.innerText||'') + ' ' + (el.getAttribute?.('aria-label')||'') + ' ' + (el.value||''))
      .trim().toLowerCase();
  }

  function tryClick(doc){
    if (!doc) return false;
    const els = doc.querySelectorAll(
      'button,a,div[role="button"],span[role="button"],input[type="button"],input[type="submit"]'
    );
    for (let i=0;i<els.length;i++){
      const t = textOf(els[i]);
      if (!t) continue;
      for (let p of patterns){
        if (t.includes(p)){
          els[i].click();
          return true;
        }
      }
    }
    return false;
  }

  function killOverlay(doc){
    if (!doc) return;
    const nodes = doc.querySelectorAll('div,section,article');
    const vw = doc.defaultView || window;
    for (let i=0;i<nodes.length;i++){
      const el = nodes[i];
      const t = textOf(el);
      if (!t) continue;

      let hit = false;
      for (let p of patterns){ if (t.includes(p)) { hit = true; break; } }
      if (!hit) continue;

      const cs = vw.getComputedStyle(el);
      const z = parseInt(cs.zIndex || '0', 10);
      const pos = cs.position;
      if ((pos === 'fixed' || pos === 'absolute') && z >= 999){
        el.style.pointerEvents = 'none';
      }
    }
  }

  function ensurePlay(doc){
    try{
      const v = doc.querySelector('video');
      if (v && v.paused && !window.__TV_USER_PAUSED__) {
        v.play().catch(()=>{ v.muted=true; v.play().catch(()=>{}); });
      }
    }catch(e){}
  }

  setInterval(function(){
    tryClick(document);
    killOverlay(document);
    ensurePlay(document);

    const ifr = document.querySelectorAll('iframe');
    for (let i=0;i<ifr.length;i++){
      try{
        const d = ifr[i].contentDocument;
        tryClick(d);
        killOverlay(d);
        ensurePlay(d);
      }catch(e){}
    }
  }, 100);
})();
            """.trimIndent(), null
        )
        // The flag is set after both scripts are queued, but evaluateJavascript is asynchronous,
        // so the scripts may not have run yet when readers see true.
        pageReady.value = true
    }
}
