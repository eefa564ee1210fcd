package app.injection

import android.content.Context
import app.di.AppComponent
import app.di.AppModule
import app.di.DaggerAppComponent

object AppInjector {

    lateinit var injector: AppComponent

    /**
     * Builds the graph once per process, so the SDK and its job service share its singletons.
     */
    @Synchronized
    fun init(context: Context) {
        if (::injector.isInitialized) return
        // Keeps only the application context, so the long-lived component holds no Activity.
        val context = context.applicationContext
        injector = DaggerAppComponent.builder()
            .applicationModule(AppModule(context))
            .build()
    }
}
