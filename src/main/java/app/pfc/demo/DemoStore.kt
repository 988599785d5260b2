/*
 * Holds the shared mutable data the demo gateways read and write: a student list, a read-only
 * exercise catalogue, routines keyed by student id and an assessments list. Gateways replace or
 * append entries in these collections directly, so a change is seen by every later call in the
 * same process.
 */
package app.pfc.demo

import app.pfc.data.remote.ExerciseDto
import app.pfc.data.remote.RoutineDto
import app.pfc.data.remote.StudentDto
import app.pfc.data.remote.WorkoutDto

/**
 * Estado em memória para o modo DEMO. Sem persistência entre restarts;
 * mutações persistem enquanto o app está aberto.
 */
object DemoStore {

    /**
     * These student ids are the keys routinesByStudent uses; only the first student starts with a
     * routine.
     */
    val students: MutableList<StudentDto> = mutableListOf(
        StudentDto("stu-maria", "Maria Clara", "active", adherence = 0.92, lastSessionAt = "Ontem · Treino A"),
        StudentDto("stu-joao", "João Pedro", "active", adherence = 0.78, lastSessionAt = "Há 2 dias · Treino B"),
        StudentDto("stu-lucas", "Lucas Andrade", "paused", adherence = 0.42, lastSessionAt = "Há 9 dias · Treino A"),
    )

    /**
     * A read-only list, so exercise searches only filter it and never change it.
     */
    val exercises: List<ExerciseDto> = listOf(
        ExerciseDto("ex-supino", "Supino reto com barra", "Peito", "Barra", 2),
        ExerciseDto("ex-supino-inc", "Supino inclinado com halteres", "Peito", "Halteres", 2),
        ExerciseDto("ex-remada", "Remada curvada", "Costas", "Barra", 2),
        ExerciseDto("ex-puxada", "Puxada frontal", "Costas", "Polia", 1),
        ExerciseDto("ex-agachamento", "Agachamento livre", "Pernas", "Barra", 2),
        ExerciseDto("ex-leg", "Leg press 45°", "Pernas", "Máquina", 1),
        ExerciseDto("ex-terra", "Levantamento terra romeno", "Posteriores", "Barra", 3),
        ExerciseDto("ex-desenv", "Desenvolvimento com halteres", "Ombros", "Halteres", 2),
        ExerciseDto("ex-elev", "Elevação lateral", "Ombros", "Halteres", 1),
        ExerciseDto("ex-rosca", "Rosca direta", "Bíceps", "Barra", 1),
        ExerciseDto("ex-triceps", "Tríceps corda", "Tríceps", "Polia", 1),
        ExerciseDto("ex-prancha", "Prancha abdominal", "Core", "Peso corporal", 1),
    )

    /**
     * Each student id maps to a mutable list so routines can be appended, while a routine's
     * workouts are a read-only list, changed only by copying the routine.
     */
    val routinesByStudent: MutableMap<String, MutableList<RoutineDto>> = mutableMapOf(
        "stu-maria" to mutableListOf(
            RoutineDto(
                id = "rot-demo-1",
                name = "Hipertrofia AB (Demo)",
                objective = "Ganho de massa magra",
                workouts = listOf(
                    WorkoutDto("wk-a", "Treino A · Superiores", 1, 0),
                    WorkoutDto("wk-b", "Treino B · Inferiores", 3, 1),
                ),
            )
        )
    )

    val assessments: MutableList<Map<String, String>> = mutableListOf()
}
