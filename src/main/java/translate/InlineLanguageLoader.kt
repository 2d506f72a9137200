/*
 * Returns one Languages row from the file DAO's selected-languages query, called with true.
 */
package translate

import com.garrivik.milestone.translate.models.Languages

internal suspend fun inlineLanguageLoader(repository: CommentActions): Languages {
    return repository.talkDatabase.fileDao.getAllSelectedLanguages(true)
}
