/*
 * Resolves a typeface for a family, weight, style and synthesis through the resolver held in
 * fontState. A TypefaceResult is returned directly; any other result is wrapped in a FontCacheNode
 * that becomes fontState.head.
 */
package app.lambdas

import android.graphics.Typeface
import font.FontFamily
import font.FontResolverImpl
import font.FontStyle
import font.FontSynthesis
import font.FontWeight
import font.TypefaceResult

class TypefaceFactory(
    val fontState: FontState
) : Function4<FontFamily, FontWeight, FontStyle, FontSynthesis, Typeface> {

    override fun invoke(
        fontFamily: FontFamily, 
        fontWeight: FontWeight, 
        fontStyle: FontStyle, 
        fontSynthesis: FontSynthesis
    ): Typeface {
        val fontStyleVal = fontStyle.value
        val fontSynthesisVal = fontSynthesis.value
        
        // The cast fails if fontState.cache is not a FontResolverImpl, and the final cast fails if
        // typefaceOrDeferred is not a Typeface.
        return (fontState.cache as FontResolverImpl)
            .resolve(fontFamily, fontWeight, fontStyleVal, fontSynthesisVal)
            // A missing result is pushed as a new node ahead of the previous head
            .let { result ->
                if (result is TypefaceResult) result.value else FontCacheNode(
                    result, 
                    fontState.head
                ).also { updated -> fontState.head = updated }.typefaceOrDeferred
            } as Typeface
    }
}
