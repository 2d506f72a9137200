/*
 * Returns the language list from the file DAO in the repository's database.
 */
package translate

import com.garrivik.milestone.translate.models.Languages

suspend fun fetchSupportedLanguages(repository: CommentActions): List<Languages> {
    return repository.talkDatabase.fileDao.getAllLanguages()
}
