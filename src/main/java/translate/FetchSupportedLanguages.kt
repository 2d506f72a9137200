package translate

import com.garrivik.milestone.translate.models.Languages

/**
 * Returns every stored language, not only the selected ones.
 */
suspend fun fetchSupportedLanguages(repository: TranslateRepository): List<Languages> {
    return TranslateRepository.getDatabase(repository).languagesDao.getAllLanguages()
}
