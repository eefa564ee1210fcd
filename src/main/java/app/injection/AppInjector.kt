package app.injection

import android.content.Context
import app.di.AppComponent
import app.di.AppModule
import app.di.DaggerAppComponent

object AppInjector {

    lateinit var injector: AppComponent

    fun init(context: Context) {
        // Keeps only the application context, so the long-lived component holds no Activity.
        val context = context.applicationContext
        injector = DaggerAppComponent.builder()
            .applicationModule(AppModule(context))
            .build()
    }
}
