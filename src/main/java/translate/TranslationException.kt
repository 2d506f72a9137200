package translate

/**
 * A text with no stored translation.
 */
class TranslationException(message: String) : Exception(message)
