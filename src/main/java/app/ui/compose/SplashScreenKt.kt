/*
 * Draws a full-screen splash screen: a vertical gradient backdrop with a faint line sweeping
 * downward, a small header at the top right, a centered logo badge with title and tagline, and a
 * progress section at the bottom. The caller passes one progress value to SplashContent, which
 * hands it to both the percentage row and the bar. Each of those clamps the value to 0..1 on its
 * own, so out-of-range input never reaches layout. The sweep line and the pulsing dot run on their
 * own infinite transitions, independent of progress.
 */
@file:JvmName("SplashScreenKt")

package app.ui.compose

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import app.theme.AppColors
import app.theme.AppShapes
import app.theme.TitleFontFamily
import com.torrerix.pdfscanner.R

@Composable
public fun LogoMark(color: Color, modifier: Modifier): Unit {
    // The radius is half the shorter side, so the circle fits inside a non-square canvas; a 48 by
    // 30 px area gets a radius of 15 and touches only the shorter edges.
    Canvas(modifier) {
        drawCircle(color = color, radius = size.minDimension / 2f)
    }
}

@Composable
public fun LogoBadge(): Unit {
    // Clip comes before background so the gradient is painted only inside the large shape;
    // reversing the two would fill the whole 100dp square.
    Box(
        modifier = Modifier
            .size(100.dp)
            .clip(AppShapes.large)
            .background(
                Brush.linearGradient(
                    listOf(AppColors.AccentLight, AppColors.AccentDeep, Color(0xFF8B5C1E))
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // A 48dp mark centered in the 100dp badge leaves a 26dp margin on every side.
        LogoMark(AppColors.OnAccent, Modifier.size(48.dp))
    }
}

@Composable
public fun SplashContent(progress: Float): Unit {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(listOf(AppColors.BackgroundTop, AppColors.BackgroundBottom))
            )
    ) {
        // Composed first inside the Box, so the sweep line is drawn behind all of the column
        // content.
        SweepBackground()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(horizontal = 24.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                // The header sits in a full-width Row with End arrangement, which pushes it to the
                // right edge.
                SplashHeader()
            }
            // This spacer and the one after the logo group share the leftover height equally,
            // which keeps the logo group vertically centered between the header and the progress
            // section.
            Spacer(Modifier.weight(1f))
            Column(
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LogoBadge()
                SplashTitle()
                SplashTagline()
            }
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                ProgressStatusRow(progress)
                SplashProgressBar(progress)
            }
        }
    }
}

@Composable
public fun SplashProgressBar(progress: Float): Unit {
    // Clamping happens before animating, so the fraction passed to fillMaxWidth stays valid (1.4
    // becomes 1). A jump from 0.3 to 0.8 eases over 200 ms instead of snapping.
    val fill by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(durationMillis = 200, easing = FastOutSlowInEasing),
        label = "splashProgressFill"
    )
    // Track with the animated gradient fill on top
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(2.dp)
            .clip(RoundedCornerShape(1.dp))
            .background(AppColors.TextPrimary.copy(alpha = 0.1f))
    ) {
        // Takes the animated fraction of the track width; the outer clip also rounds this fill's
        // ends.
        Box(
            modifier = Modifier
                .fillMaxWidth(fill)
                .height(2.dp)
                .background(Brush.horizontalGradient(listOf(AppColors.Accent, AppColors.AccentLight)))
        )
    }
}

@Composable
public fun PulseDot(): Unit {
    val transition = rememberInfiniteTransition(label = "splashPulse")
    // Alpha moves from 0.6 to 1 over 1600 ms and then back, so one full pulse takes 3200 ms.
    val alpha by transition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "splashPulseAlpha"
    )
    Box(
        modifier = Modifier
            .size(6.dp)
            .clip(AppShapes.extraSmall)
            .background(AppColors.Accent.copy(alpha = alpha))
    )
}

@Composable
public fun SplashHeader(): Unit {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.splash_section),
            color = AppColors.TextPrimary.copy(alpha = 0.62f),
            fontSize = 11.sp,
            fontFamily = FontFamily.Monospace,
            letterSpacing = 0.16.em
        )
    }
}

@Composable
public fun SweepBackground(): Unit {
    val transition = rememberInfiniteTransition(label = "splashSweep")
    // The state is kept rather than delegated, and .value is read only inside the draw lambda, so
    // each frame triggers a redraw without recomposing this function.
    val sweepY = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2400, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "splashSweepY"
    )
    Canvas(Modifier.fillMaxSize()) {
        // Horizontal line moving down the screen
        val y = size.height * sweepY.value
        // The line's height is a fraction of the canvas height: at 0.25 on a 2000 px canvas it
        // sits at 500 px. Restart mode then jumps it back to the top every 2400 ms.
        drawLine(
            color = AppColors.Accent.copy(alpha = 0.08f),
            start = Offset(0f, y),
            end = Offset(size.width, y),
            strokeWidth = 1.dp.toPx()
        )
    }
}

@Composable
public fun ProgressStatusRow(progress: Float): Unit {
    // toInt truncates, so 0.999 shows 99 and only exactly 1 shows 100, while negative input shows
    // 0. The text uses the raw value and updates at once, while the bar below eases toward it.
    val percent = (progress.coerceIn(0f, 1f) * 100f).toInt()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            PulseDot()
            // This fixed gap separates the pulse dot from the status label.
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.splash_status),
                color = AppColors.TextPrimary.copy(alpha = 0.62f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.02.em
            )
        }
        // The percent is passed as a format argument to the string resource, so the resource
        // decides where the number and any sign appear.
        Text(
            text = stringResource(R.string.splash_percent, percent),
            color = AppColors.TextPrimary.copy(alpha = 0.62f),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.Monospace,
            letterSpacing = 0.02.em
        )
    }
}

@Composable
public fun SplashTagline(): Unit {
    Text(
        text = stringResource(R.string.splash_tagline),
        color = AppColors.TextPrimary.copy(alpha = 0.62f),
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.04.em,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )
}

@Composable
public fun SplashTitle(): Unit {
    // Full-opacity text and a larger size set the title apart from the other labels, which use
    // 0.62 alpha.
    Text(
        text = stringResource(R.string.app_name),
        color = AppColors.TextPrimary,
        fontSize = 28.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = TitleFontFamily,
        letterSpacing = 0.02.em,
        lineHeight = 36.sp
    )
}
