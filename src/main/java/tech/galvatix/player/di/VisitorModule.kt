/*
 * Creates a single UmaPlayerVisitor per component, and every alias binding returns that same
 * object, so consumers typed against different visitor interfaces hold one shared reference.
 */
package tech.galvatix.player.di

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import tech.galvatix.player.uma.model.visitor.UmaPlayerProfileVisitor
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorOutput

/**
 * One UmaPlayerVisitor serves as the profile visitor, the input and the output.
 */
@Module
class VisitorModule {

    @Provides
    @Singleton
    fun provideVisitor(): UmaPlayerVisitor = UmaPlayerVisitor()

    /**
     * Each alias takes the singleton as a parameter and returns it unchanged, so it adds no second
     * visitor.
     */
    @Provides
    @Singleton
    fun provideProfileVisitor(visitor: UmaPlayerVisitor): UmaPlayerProfileVisitor = visitor

    @Provides
    @Singleton
    fun provideVisitorInput(visitor: UmaPlayerVisitor): UmaPlayerVisitorInput = visitor

    @Provides
    @Singleton
    fun provideVisitorOutput(visitor: UmaPlayerVisitor): UmaPlayerVisitorOutput = visitor
}
