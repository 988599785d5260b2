/*
 * Draws the brand mark and provides three animated Compose pieces built around it: a looping
 * backdrop, a one-shot splash and a staggered entry wrapper. drawPfcMark is the shared drawing
 * routine. PfcMark puts it in a Canvas coloured from the theme, and BrandIntro draws it inside a
 * white card while animating its arrow. NeoBackdrop takes every moving layer's position from one
 * 36-second linear clock, so all layers return to their starting frame together when the clock
 * restarts. BrandIntro runs a fixed chain of Animatable calls inside one LaunchedEffect and calls
 * onFinished only after the last step.
 */
package app.pfc.ui.theme

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The PFC mark: a bold square-armed "P" with an offset shadow and an outline, plus an arrow.
 *
 * All geometry is scale-agnostic (works at any pixel size). Pass [arrowProgress]
 * 0→1 to draw the arrow growing.
 */
fun DrawScope.drawPfcMark(
    letterColor: Color,
    shadowColor: Color,
    arrowColor: Color,
    outlineColor: Color = Color.Black,
    arrowProgress: Float = 1f,
) {
    val w = size.width
    val h = size.height
    // Every coordinate below is a fraction of width or height, so a non-square canvas stretches
    // the mark. Stroke, shadow offset and outline widths all scale with width: at 200 px wide the
    // stroke is 30 px.
    val stroke = w * 0.150f // thick, heavy stroke

    // The path is left open and is only ever stroked, never filled.
    val letter = Path().apply {
        moveTo(w * 0.27f, h * 0.88f); lineTo(w * 0.27f, h * 0.14f)   // left vertical (square foot)
        // arcTo starts at the top centre of its rect (0.51w, 0.14h). With forceMoveTo false it
        // first joins that point with a short line from (0.50w, 0.14h), then sweeps 180° clockwise
        // through the right edge to the bottom centre. The following lineTo returns to the stem.
        lineTo(w * 0.50f, h * 0.14f); arcTo(Rect(w * 0.34f, h * 0.14f, w * 0.68f, h * 0.52f), -90f, 180f, false)
        lineTo(w * 0.27f, h * 0.52f)
    }

    // solid offset shadow first, then the letter on top
    translate(w * 0.060f, h * 0.060f) {
        // The shadow is drawn before the outline, so the outline's extra 0.025w on each side
        // covers the shadow where they overlap.
        drawPath(letter, shadowColor, style = Stroke(width = stroke))
    }
    // wider outline stroke under the letter
    drawPath(letter, outlineColor, style = Stroke(width = stroke + w * 0.05f))
    // the letter itself
    drawPath(letter, letterColor, style = Stroke(width = stroke))

    // At 0 the whole arrow is skipped. Otherwise the tip is a linear blend from tail toward
    // tipFull, so at 0.5 it lands at (0.70w, 0.68h). Values above 1 are not clamped and carry the
    // shaft past tipFull.
    if (arrowProgress > 0f) {
        val tail = Offset(w * 0.48f, h * 0.90f)
        val tipFull = Offset(w * 0.92f, h * 0.46f)
        val tip = Offset(
            tail.x + (tipFull.x - tail.x) * arrowProgress,
            tail.y + (tipFull.y - tail.y) * arrowProgress,
        )
        val aw = w * 0.085f
        // a single square-capped arrow, outline first
        drawLine(
            color = outlineColor,
            start = tail, end = tip,
            strokeWidth = aw + w * 0.045f, cap = StrokeCap.Square,
        )
        // The coloured shaft is 0.045w narrower than the outline stroke, which leaves about
        // 0.0225w of outline on each side. Square caps extend both ends by half the stroke width.
        drawLine(color = arrowColor, start = tail, end = tip, strokeWidth = aw, cap = StrokeCap.Square)
        // arrow head only appears at full progress
        if (arrowProgress >= 0.98f) {
            // The head is an open corner at tipFull, with arms 0.22w to the left and 0.22h down.
            // It is built from tipFull rather than tip, so it only meets the shaft once the shaft
            // is nearly full length.
            val head = Path().apply {
                moveTo(w * 0.70f, h * 0.46f); lineTo(tipFull.x, tipFull.y); lineTo(w * 0.92f, h * 0.68f)
            }
            // The head uses the same two widths as the shaft, so head and shaft join evenly.
            drawPath(head, outlineColor, style = Stroke(width = aw + w * 0.045f, cap = StrokeCap.Square))
            drawPath(head, arrowColor, style = Stroke(width = aw, cap = StrokeCap.Square))
        }
    }
}

@Composable
fun PfcMark(modifier: Modifier = Modifier, size: Dp = 40.dp, arrowProgress: Float = 1f) {
    // The letter uses onBackground, the shadow secondary and the arrow primary, with drawPfcMark's
    // default black outline.
    val letter = MaterialTheme.colorScheme.onBackground
    val shadow = MaterialTheme.colorScheme.secondary
    val gold = MaterialTheme.colorScheme.primary
    Canvas(modifier.size(size)) { drawPfcMark(letter, shadow, gold, arrowProgress = arrowProgress) }
}

/** Animated neo-retro backdrop: drifting hatch and grid, a rotating badge, breathing rings, floating glyphs, a pulse line. */
@Composable
fun NeoBackdrop(modifier: Modifier = Modifier, seed: Int = 42, intensity: Float = 1f) {
    val c = MaterialTheme.colorScheme
    val primary = c.primary
    val secondary = c.secondary
    val tertiary = c.tertiary

    // deterministic "random" glyph field
    val glyphs = remember(seed) {
        // A seeded Random makes the same seed give the same 14 glyphs, and remember(seed) rebuilds
        // them only when the seed changes. Values: x and y in [0,1), speed 1 or 2, kind 0 to 2,
        // scale 0.4 to 1.3, rot 0 to 360 degrees.
        val rnd = Random(seed)
        List(14) {
            Glyph(
                x = rnd.nextFloat(), y = rnd.nextFloat(),
                // Whole speeds bring drift, sway and spin back to their start at time = 1.
                speed = (1 + rnd.nextInt(2)).toFloat(),
                kind = rnd.nextInt(3),
                scale = 0.4f + rnd.nextFloat() * 0.9f,
                rot = rnd.nextFloat() * 360f,
            )
        }
    }

    val t = rememberInfiniteTransition(label = "backdrop")
    // Runs once from 0 to 1 over 36 s, then restarts. Every layer must land back on its start at
    // time 1 for the restart to be invisible.
    val time by t.animateFloat(
        0f, 1f,
        animationSpec = infiniteRepeatable(tween(36000, easing = LinearEasing), RepeatMode.Restart),
        label = "t",
    )
    // Swings between 0.7 and 1 over 5 s each way. It only scales alpha and the outer ring's
    // radius.
    val breathe by t.animateFloat(
        0.7f, 1f,
        animationSpec = infiniteRepeatable(tween(5000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "breathe",
    )

    Canvas(modifier.fillMaxSize()) {
        // Base alpha that each layer multiplies by its own factor. At intensity 1 it swings
        // between 0.0315 and 0.045, so the glyphs, at ×1.4, peak near 0.063.
        val a = 0.045f * intensity * breathe
        val w = size.width
        val h = size.height

        // 1) diagonal hatch rails — gently scrolling
        run {
            val step = 64.dp.toPx()
            // The offset covers four spacings per cycle, but taking it mod step returns it to 0 at
            // time 1. For example, at time 0.3 it is 1.2 steps, which wraps to 0.2 × 64 dp.
            val off = (time * step * 4f) % step
            // Each rail runs at 45° from (x, 0) to (x + h, h). Starting h to the left lets rails
            // whose top lies past the left edge still cover the lower-left corner.
            var x = -h + off
            while (x < w + h) {
                drawLine(
                    color = primary.copy(alpha = a * 0.55f),
                    start = Offset(x, 0f), end = Offset(x + h, h),
                    strokeWidth = 1.2.dp.toPx(),
                )
                x += step
            }
        }

        // 2) cross-hatch plus grid — drifting
        run {
            val cell = 72.dp.toPx()
            // The grid drifts two cells right and one cell down per cycle. The mod-cell wrap plus
            // a one-cell margin on every side keep plus marks at the edges as the offsets grow.
            val ox = (time * cell * 2f) % cell
            val oy = (time * cell * 1f) % cell
            var y = -cell + oy
            // This is half the arm length, so each plus mark spans 8 dp.
            val s = 4.dp.toPx()
            while (y < h + cell) {
                var x = -cell + ox
                while (x < w + cell) {
                    drawLine(secondary.copy(alpha = a), Offset(x - s, y), Offset(x + s, y), strokeWidth = 1.5.dp.toPx())
                    drawLine(secondary.copy(alpha = a), Offset(x, y - s), Offset(x, y + s), strokeWidth = 1.5.dp.toPx())
                    x += cell
                }
                y += cell
            }
        }

        // 3) slowly rotating square badge — large, anchored right
        run {
            val cx = w * 0.92f
            val cy = h * 0.12f
            val badgeSize = 140.dp.toPx()
            // The square is centred on the pivot and turns once per cycle, so the frame at time 1
            // matches time 0.
            rotate(degrees = 360f * time, pivot = Offset(cx, cy)) {
                drawRect(
                    color = primary.copy(alpha = a * 1.3f),
                    topLeft = Offset(cx - badgeSize / 2f, cy - badgeSize / 2f),
                    size = Size(badgeSize, badgeSize),
                    style = Stroke(2.dp.toPx()),
                )
            }
        }

        // 4) breathing rings in the lower-left corner
        run {
            val corner = Offset(w * 0.06f, h * 0.82f)
            // The radius follows breathe: at the low end it is 0.9 + 0.7 × 0.1 = 0.97 of 120 dp,
            // and at the peak the full 120 dp.
            drawCircle(
                color = tertiary.copy(alpha = a),
                radius = 120.dp.toPx() * (0.9f + breathe * 0.1f),
                center = corner,
                style = Stroke(2.dp.toPx()),
            )
            drawCircle(
                color = secondary.copy(alpha = a * 0.8f),
                radius = 70.dp.toPx(), center = corner,
                style = Stroke(1.5.dp.toPx()),
            )
        }

        // 5) floating glyphs — drift up, gentle sway, slow rotation
        for (g in glyphs) {
            // Sways up to 12 dp either side of the glyph's home x. g.rot is added to the sine
            // argument as a per-glyph phase.
            val px = g.x * w + sin((time * 2f * Math.PI * g.speed + g.rot).toFloat()) * 12.dp.toPx()
            // Kotlin's % keeps the sign of the dividend, so g.y - time * speed (down to -2) can
            // give a negative remainder; adding 1 and taking % 1 again keeps yRaw in [0, 1).
            // Example: 0.2 - 0.5 * 1.2 = -0.4, then -0.4 % 1 = -0.4, and (-0.4 + 1) % 1 = 0.6.
            val yRaw = ((g.y - time * g.speed) % 1f + 1f) % 1f
            // Maps yRaw onto -40 to h + 40 px. A glyph leaves out of view above the top and
            // re-enters below the bottom, and since y falls as time grows, glyphs rise.
            val py = yRaw * (h + 80f) - 40f
            // For example, scale 0.4 gives 5.6 dp and scale 1.3 gives 18.2 dp.
            val gs = 14.dp.toPx() * g.scale
            val color = (when (g.kind) { 0 -> primary; 1 -> secondary; else -> tertiary }).copy(alpha = a * 1.4f)
            // Spins speed full turns per cycle, on top of its fixed starting angle.
            val heading = g.rot + time * 360f * g.speed
            // Rotating about the glyph's own centre spins it in place without changing its drift
            // position.
            rotate(degrees = heading, pivot = Offset(px, py)) {
                when (g.kind) {
                    0 -> { // dumbbell
                        drawLine(color, Offset(px - gs, py), Offset(px + gs, py), strokeWidth = 2.dp.toPx())
                        // Plates are 3 dp wide and gs tall. The left plate sits just outside the
                        // bar's left end, and the right one starts at its right end.
                        drawRect(color, Offset(px - gs - 3.dp.toPx(), py - gs * 0.5f), Size(3.dp.toPx(), gs))
                        drawRect(color, Offset(px + gs, py - gs * 0.5f), Size(3.dp.toPx(), gs))
                    }
                    1 -> { // arrow
                        // A diagonal runs from lower left to upper right, with two 0.8 gs arms
                        // running left and down from the upper-right end to form the head.
                        drawLine(color, Offset(px - gs, py + gs), Offset(px + gs, py - gs), strokeWidth = 2.dp.toPx())
                        drawLine(color, Offset(px + gs, py - gs), Offset(px + gs * 0.2f, py - gs), strokeWidth = 2.dp.toPx())
                        drawLine(color, Offset(px + gs, py - gs), Offset(px + gs, py - gs * 0.2f), strokeWidth = 2.dp.toPx())
                    }
                    else -> { // rotated square
                        drawRect(
                            color, Offset(px - gs * 0.5f, py - gs * 0.5f),
                            Size(gs, gs), style = Stroke(2.dp.toPx()),
                        )
                    }
                }
            }
        }

        // 6) pulse / heartbeat line along the bottom third
        run {
            val y = h * 0.68f
            val amp = 26.dp.toPx()
            val seg = 120.dp.toPx()
            // The pattern moves six segments per cycle, wrapped mod seg so it lines up again at
            // time 1.
            val drift = (time * seg * 6f) % seg
            val path = Path()
            var x = -seg + drift
            path.moveTo(x, y)
            while (x < w + seg) {
                // Each segment is flat for its first 35%. It then peaks amp up at 45%, dips 0.6
                // amp below at 55%, rebounds 0.3 amp up at 65% and returns to the baseline. Screen
                // y grows downward, so y - amp is above the line.
                path.lineTo(x + seg * 0.35f, y)
                path.lineTo(x + seg * 0.45f, y - amp)
                path.lineTo(x + seg * 0.55f, y + amp * 0.6f)
                path.lineTo(x + seg * 0.65f, y - amp * 0.3f)
                path.lineTo(x + seg, y)
                x += seg
            }
            // Miter joins keep the spikes pointed.
            drawPath(path, primary.copy(alpha = a * 1.2f), style = Stroke(2.dp.toPx(), join = StrokeJoin.Miter))
        }
    }
}

/**
 * Holds the home position as canvas fractions, a whole-number speed, a kind from 0 to 2, a size
 * factor and a starting angle in degrees. All values are fixed once created.
 */
private class Glyph(val x: Float, val y: Float, val speed: Float, val kind: Int, val scale: Float, val rot: Float)

/**
 * Branded splash: a diagonal color-block wipe sweeps the screen, the chunky PFC mark
 * pops in, then the wordmark eases up, then [onFinished].
 */
@Composable
fun BrandIntro(onFinished: () -> Unit) {
    /**
     * wipe goes from -1.2 to 1.2 and is scaled by w + h when drawn. The mark starts invisible at
     * 40% scale, and the wordmark starts invisible and 24 dp low.
     */
    val wipe = remember { Animatable(-1.2f) }
    val markScale = remember { Animatable(0.4f) }
    val markAlpha = remember { Animatable(0f) }
    val arrow = remember { Animatable(0f) }
    val wordAlpha = remember { Animatable(0f) }
    val wordY = remember { Animatable(24f) }

    /**
     * Keyed on Unit, so the sequence runs once on entering composition. If BrandIntro leaves
     * first, the sequence is cancelled and onFinished is never called. Launched calls run
     * alongside the chain, while the other steps wait in order: spring, arrow, word fade, then a
     * 520 ms hold.
     */
    LaunchedEffect(Unit) {
        launch { wipe.animateTo(1.2f, tween(780, easing = FastOutSlowInEasing)) }
        launch { markAlpha.animateTo(1f, tween(260)) }
        // The wipe and the mark fade run meanwhile. Damping 0.45 makes the scale overshoot 1
        // before it settles, and the arrow waits until it does.
        markScale.animateTo(1f, spring(dampingRatio = 0.45f, stiffness = 400f))
        arrow.animateTo(1f, tween(380, easing = FastOutSlowInEasing))
        launch { wordY.animateTo(0f, tween(320, easing = FastOutSlowInEasing)) }
        wordAlpha.animateTo(1f, tween(320))
        delay(520)
        onFinished()
    }

    val primary = MaterialTheme.colorScheme.primary
    val secondary = MaterialTheme.colorScheme.secondary
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.Center) {
        // diagonal color wipe layers
        Canvas(Modifier.fillMaxSize()) {
            val w = size.width; val h = size.height
            val bandW = w * 0.22f
            // Animated values are read inside the draw and graphicsLayer lambdas, so each tick
            // redraws without recomposing the layout.
            val p = wipe.value
            // Each band is a 45° parallelogram bandW wide, and the secondary band trails by 1.25
            // bandW. At w = 1000, h = 2000 and p = 1.2, cx = 3600, so the trailing band's
            // lower-left corner sits at 1325, past the right edge.
            val cx = p * (w + h)
            listOf(primary to 0f, secondary to bandW * 1.25f).forEach { (color, off) ->
                val path = Path().apply {
                    moveTo(cx - off, 0f); lineTo(cx - off + bandW, 0f)
                    lineTo(cx - off + bandW - h, h); lineTo(cx - off - h, h); close()
                }
                drawPath(path, color.copy(alpha = 0.16f))
            }
        }

        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(18.dp)) {
            // chunky mark with offset shadow square
            Box(
                Modifier.graphicsLayer { scaleX = markScale.value; scaleY = markScale.value; alpha = markAlpha.value },
                contentAlignment = Alignment.TopStart
            ) {
                // This box is drawn first, so it shows 6 dp right of and below the white card as a
                // solid shadow.
                Box(
                    Modifier.size(210.dp).offset(6.dp, 6.dp).background(secondary, RoundedCornerShape(14.dp))
                )
                Surface(
                    modifier = Modifier.size(210.dp),
                    shape = RoundedCornerShape(14.dp),
                    color = Color.White,
                    border = BorderStroke(3.dp, primary),
                ) {
                    val scheme = MaterialTheme.colorScheme
                    Canvas(Modifier.size(210.dp)) {
                        // The transparent outline makes the outline strokes invisible, and the
                        // letter takes the background colour against the white card. arrow.value
                        // drives the shaft, and the head appears from 0.98.
                        drawPfcMark(letterColor = scheme.background, shadowColor = scheme.secondary,
                            arrowColor = scheme.primary, outlineColor = Color.Transparent, arrowProgress = arrow.value)
                    }
                }
            }

            // wordY counts dp while translationY needs pixels, hence the multiplication by
            // density: 24 starts the word 24 dp low.
            Column(
                Modifier.graphicsLayer { this.alpha = wordAlpha.value; translationY = wordY.value * density },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    "PERSONAL FIT CARE", color = primary, fontSize = 13.sp,
                    fontWeight = FontWeight.Black, letterSpacing = 3.sp,
                )
            }
        }
    }
}

/** Cascades content in with a fade + slight rise based on [index]. */
@Composable
fun StaggeredAppear(index: Int, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Starts hidden so that flipping targetState plays the enter transition. remember without a
    // key keeps the state across recompositions.
    val visible = remember { MutableTransitionState(false) }
    LaunchedEffect(Unit) {
        // The index is capped at 8, so the longest wait is 440 ms: index 3 waits 165 ms, and index
        // 20 also waits 440 ms. The delay is computed only once, because the effect is keyed on
        // Unit.
        delay(index.coerceAtMost(8) * 55L)
        visible.targetState = true
    }
    // The slide starts one fifth of the content's height below its place, so 20 px for content 100
    // px tall. The fade ends 40 ms before the slide.
    AnimatedVisibility(
        visibleState = visible,
        modifier = modifier,
        enter = fadeIn(tween(320)) + slideInVertically(tween(360, easing = FastOutSlowInEasing)) { it / 5 },
    ) { content() }
}
