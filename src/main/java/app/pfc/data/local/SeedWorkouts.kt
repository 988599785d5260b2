package app.pfc.data.local

/** Page of the 3D viewer that demonstrates an exercise. */
internal const val VIEWER_URL = "file:///android_asset/viewer3d/index.html"

/** The student's starting workouts, written on the first start when the table is empty. */
val seedWorkouts = listOf(
    WorkoutItemEntity("seed-a0", "Treino A · Superiores", "A0", "cardio-esteira", "Esteira (aquecimento)", "Cardio", "Esteira", 1, 5, 8, 5.0, 60, isMovementPrep = true, theme = "Aquecimento"),
    WorkoutItemEntity("seed-a1", "Treino A · Superiores", "A1", "ex-supino", "Supino reto com barra", "Peito", "Barra", 4, 8, 12, 8.0, 90, 40.0, theme = "Empurrar", videoUrl = VIEWER_URL),
    WorkoutItemEntity("seed-a2", "Treino A · Superiores", "A2", "ex-remada", "Remada curvada", "Costas", "Barra", 4, 8, 12, 8.0, 90, 35.0, theme = "Puxar", videoUrl = VIEWER_URL),
    WorkoutItemEntity("seed-a3", "Treino A · Superiores", "A3", "ex-desenv", "Desenvolvimento com halteres", "Ombros", "Halteres", 3, 10, 12, 8.5, 75, 14.0, theme = "Empurrar", intensityTechnique = "Drop-set", intensityNote = "Última série: reduza 20% e vá até a falha", videoUrl = VIEWER_URL),
    WorkoutItemEntity("seed-a4", "Treino A · Superiores", "A4", "ex-triceps", "Tríceps corda", "Tríceps", "Polia", 3, 12, 15, 8.0, 60, 20.0, theme = "Isolado", videoUrl = VIEWER_URL),
    WorkoutItemEntity("seed-b1", "Treino B · Inferiores", "B1", "ex-agachamento", "Agachamento livre", "Pernas", "Barra", 4, 6, 10, 8.0, 120, 60.0, "Força", "Base", intensityTechnique = "Rest-pause", note = "Desça até a paralela com o tronco firme", videoUrl = VIEWER_URL),
    WorkoutItemEntity("seed-b2", "Treino B · Inferiores", "B2", "ex-leg", "Leg press 45°", "Pernas", "Máquina", 3, 10, 12, 8.0, 90, 120.0, theme = "Base", videoUrl = VIEWER_URL),
    WorkoutItemEntity("seed-b3", "Treino B · Inferiores", "B3", "ex-terra", "Levantamento terra romeno", "Posteriores", "Barra", 3, 8, 10, 7.5, 90, 50.0, theme = "Posterior", videoUrl = VIEWER_URL),
    WorkoutItemEntity("seed-b4", "Treino B · Inferiores", "B4", "ex-prancha", "Prancha abdominal", "Core", "Peso corporal", 3, 30, 45, 7.0, 45, theme = "Core"),
)
