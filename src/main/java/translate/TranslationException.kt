package translate

/**
 * A text with no stored translation, thrown by CommentActions.translate.
 */
class TranslationException(message: String) : Exception(message)
