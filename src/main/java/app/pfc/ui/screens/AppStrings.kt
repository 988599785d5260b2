package app.pfc.ui.screens

/** Fixed texts of the student's home screen. */
object AppStrings {
    const val HOME_TITLE = "Meus treinos"
    const val LOGOUT = "Sair"
    const val COACH_FALLBACK = "Personal offline"
    const val EXERCISE = "exercícios"
    const val NO_VIDEO = "Sem vídeo"
    const val VIDEO = "Ver vídeo"
    const val START = "Iniciar"
}
