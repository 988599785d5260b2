/*
 * The activity reads the token store through an entry point, then sets Compose content with a
 * saveable theme key (starting at "volt") and a splash flag, drawn over a full-size backdrop.
 * After the intro, PfcNavigation chooses a start route from the stored token and role. It builds
 * one NavHost that holds the trainer's routes and the student's routes. Logout clears the token
 * store and empties the back stack down to login. The bottom bar shows only on the three student
 * tab routes.
 */
package app.pfc

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.pfc.data.remote.TokenStore
import app.pfc.ui.RootEntryPoint
import app.pfc.ui.auth.LoginScreen
import app.pfc.ui.feature.ai.AiAssistantScreen
import app.pfc.ui.feature.anamnesis.AnamnesisScreen
import app.pfc.ui.feature.assessment.AssessmentScreen
import app.pfc.ui.feature.prescription.prescriptionGraph
import app.pfc.ui.feature.students.StudentDetailScreen
import app.pfc.ui.feature.students.StudentListScreen
import app.pfc.ui.screens.HistoryScreen
import app.pfc.ui.screens.HomeScreen
import app.pfc.ui.screens.SessionScreen
import app.pfc.ui.screens.StudentProgressScreen
import app.pfc.ui.theme.BrandIntro
import app.pfc.ui.theme.NeoBackdrop
import app.pfc.ui.theme.PfcTheme
import dagger.hilt.android.EntryPointAccessors

/**
 * The only activity: the app theme, the backdrop, the splash, then the navigation that joins the
 * trainer's and the student's screens.
 */
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The store comes from the application component through an entry point, not from an
        // injected field.
        val tokenStore = EntryPointAccessors.fromApplication(applicationContext, RootEntryPoint::class.java).tokenStore()
        setContent {
            // rememberSaveable keeps the chosen theme and the intro flag across recreation, so a
            // rotation neither resets the theme nor replays the splash.
            var themeKey by rememberSaveable { mutableStateOf("volt") }
            var showIntro by rememberSaveable { mutableStateOf(true) }
            PfcTheme(themeKey) {
                Box(Modifier.fillMaxSize()) {
                    NeoBackdrop(Modifier.fillMaxSize())
                    if (showIntro) {
                        // Flipping the flag swaps the intro for the navigation; nothing sets it
                        // back to true.
                        BrandIntro(onFinished = { showIntro = false })
                    } else {
                        // The new key is written back here, so PfcTheme recomposes around the
                        // whole graph.
                        PfcNavigation(tokenStore, themeKey, onChangeTheme = { themeKey = it })
                    }
                }
            }
        }
    }
}

/** The student's tabs, in the order of the bottom bar. */
private val studentTabs = listOf("home" to "Início", "history" to "Histórico", "progress" to "Progresso")

@Composable
private fun PfcNavigation(tokenStore: TokenStore, themeKey: String, onChangeTheme: (String) -> Unit) {
    val nav = rememberNavController()
    // Null until the graph has a destination; the bottom-bar test then fails and no bar is shown.
    val route = nav.currentBackStackEntryAsState().value?.destination?.route
    // For example, with no access token the start is "login"; with a token and role "trainer" it
    // is "students"; any other role, null included, gives "home".
    val start = when {
        tokenStore.getAccessToken() == null -> "login"
        tokenStore.getRole() == "trainer" -> "students"
        else -> "home"
    }
    // Popping up to the graph id inclusively removes every entry, so Back cannot return to a
    // signed-in screen.
    val logout = {
        tokenStore.clear()
        nav.navigate("login") { popUpTo(nav.graph.id) { inclusive = true } }
    }
    Scaffold(
        containerColor = Color.Transparent,
        bottomBar = { if (route in studentTabs.map { it.first }) StudentTabs(nav, route) },
    ) { inner ->
        NavHost(nav, startDestination = start, modifier = Modifier.padding(inner)) {
            composable("login") {
                // Popping "login" inclusively leaves the chosen screen as the root; role "trainer"
                // opens students, any other role opens home.
                LoginScreen(onLoggedIn = { role ->
                    nav.navigate(if (role == "trainer") "students" else "home") { popUpTo("login") { inclusive = true } }
                })
            }
            composable("students") {
                StudentListScreen(themeKey, onChangeTheme, onOpenStudent = { nav.navigate("student/$it") }, onLogout = logout)
            }
            // A missing id argument becomes an empty string through orEmpty.
            composable("student/{id}") { entry ->
                StudentDetailScreen(
                    studentId = entry.arguments?.getString("id").orEmpty(),
                    onBack = { nav.popBackStack() },
                    onOpenRoutine = { nav.navigate("routine/$it") },
                    onOpenAnamnesis = { nav.navigate("anamnesis/$it") },
                    onOpenAssessment = { nav.navigate("assessment/$it") },
                    onOpenAi = { nav.navigate("ai/$it") },
                )
            }
            // Adds the prescription routes to this same graph and controller.
            prescriptionGraph(nav)
            composable("anamnesis/{id}") { AnamnesisScreen(it.arguments?.getString("id").orEmpty(), onBack = { nav.popBackStack() }) }
            composable("assessment/{id}") { AssessmentScreen(it.arguments?.getString("id").orEmpty(), onBack = { nav.popBackStack() }) }
            composable("ai/{id}") { AiAssistantScreen(it.arguments?.getString("id").orEmpty(), onBack = { nav.popBackStack() }) }
            composable("home") {
                HomeScreen(themeKey, onChangeTheme, onStart = { nav.navigate("session/$it") }, onLogout = logout)
            }
            // Finishing pops back to the screen that opened the session.
            composable("session/{id}") {
                SessionScreen(it.arguments?.getString("id").orEmpty(), onFinish = { nav.popBackStack() })
            }
            composable("history") { HistoryScreen(themeKey, onChangeTheme, onLogout = logout) }
            composable("progress") { StudentProgressScreen(themeKey, onChangeTheme, onLogout = logout) }
        }
    }
}

@Composable
private fun StudentTabs(nav: NavHostController, route: String?) {
    NavigationBar {
        studentTabs.forEach { (tab, label) ->
            NavigationBarItem(
                selected = route == tab,
                onClick = {
                    nav.navigate(tab) {
                        // The tabs stay one level above home. From home, tapping history gives
                        // home→history; tapping progress then pops history, saving its state, and
                        // gives home→progress. Tapping history again restores its saved state, and
                        // launchSingleTop stops a reselected tab from stacking twice.
                        popUpTo("home") { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = {
                    Icon(
                        when (tab) {
                            "home" -> Icons.Filled.Home
                            "history" -> Icons.Filled.History
                            else -> Icons.Filled.Insights
                        },
                        contentDescription = null,
                    )
                },
                label = { Text(label) },
            )
        }
    }
}
