/*
 * Dagger module built with a Context: it exposes that Context as the application context and
 * resolves the owning Application from it through findApplication.
 */
package app.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
class AppModule(private val appContext: Context) {
    @Provides
    fun provideApplication(): Application = appContext.toApplication()
    @Provides
    @ApplicationContext
    fun provideAppContext(): Context = appContext
}
