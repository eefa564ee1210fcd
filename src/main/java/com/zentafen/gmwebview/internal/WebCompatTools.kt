package com.zentafen.gmwebview.internal

import app.compat.GeneralRedirectCompat
import app.compat.Http304Compat
import app.compat.Idaas308Compat
import app.compat.Redirect3078Compat
import app.compat.RedirectCompat

object WebCompatTools {
    object Registry {
        /**
         * Fresh handlers on each read, since each keeps the request it matched; the first match
         * wins, so 304 and the 307/308 cases come before the general 3xx one.
         */
        val compats: List<RedirectCompat>
            get() = listOf(Http304Compat(), Idaas308Compat(), Redirect3078Compat(), GeneralRedirectCompat())
    }
}
