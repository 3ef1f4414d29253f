/*
 * Holds numbered two-argument function bodies in one class, and invoke runs the one picked by the
 * field d, which each constructor fixes once. The bodies fall into four groups: save helpers that
 * turn text and layout state into packed lists via e0_2.a and m2.e_2.f; folds over s4 elements
 * that count, join or merge contexts; composer-driven UI bodies that build a color scheme and show
 * HomeScreen; and a layout offset helper. Case 18 creates a case-19 instance as its content, so
 * those two run as a chain.
 */
package l2;

import com.goldenfishvpn.app.ui.MainActivity;

import app.vpn.ui.HomeScreenKt;

import app.ui.util.b3_2;

import vpn.state.p2_2;

import o.x1_2;

import q.j1_2;

import x.k1_2;

/**
 * Several small lambda bodies grouped into one class; {@link #d} selects which body runs.
 */
public final class a0_2 implements c5.p_2
{
	/**
	 * Selects the body invoke runs; cases 0 to 28 are listed, and any other value, negative ones
	 * included, goes to the default body.
	 */
	public final int d;

	public a0_2(int caseIdArg)
	{
		// This constructor always selects case 20, whatever value is passed.
		d = 20;
	}

	@Override
	public final Object invoke(Object arg1, Object arg2)
	{
		int id = d;
		o4.j_2 unit = o4.j_2.a;
		boolean fallback = false;
		switch (id) {
			case 0:
			{
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				return ((w2.g_2) arg2).a;
			}
			case 1:
			{
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				return ((q0_2) arg2).a;
			}
			case 2:
			{
				Object[] values = new Object[9];
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				u_2 state = (u_2) arg2;
				int alignCode = state.a;
				// Each field is passed through e0_2.a with its own saver and lands at a fixed
				// index, so the index order is the layout of the packed list.
				values[0] = e0_2.a(new w2.k_2(alignCode), e0_2.q, $this$SaveState);
				int directionCode = state.b;
				values[1] = e0_2.a(new w2.m_2(directionCode), e0_2.r, $this$SaveState);
				long lineHeight = state.c;
				values[2] = e0_2.a(new x2.o_2(lineHeight), e0_2.v, $this$SaveState);
				w2.q_2 indent = state.d;
				w2.q_2 defaultIndent = w2.q_2.c;
				values[3] = e0_2.a(indent, e0_2.l, $this$SaveState);
				values[4] = e0_2.a(state.e, f0_2.a, $this$SaveState);
				w2.i_2 lineStyle = state.f;
				w2.i_2 defaultLineStyle = w2.i_2.d;
				values[5] = e0_2.a(lineStyle, e0_2.A, $this$SaveState);
				int breakCode = state.g;
				values[6] = e0_2.a(new w2.e_2(breakCode), f0_2.c, $this$SaveState);
				int hyphenCode = state.h;
				values[7] = e0_2.a(new w2.d_2(hyphenCode), e0_2.s, $this$SaveState);
				values[8] = e0_2.a(state.i, f0_2.d, $this$SaveState);
				return m2.e_2.f(values);
			}
			case 3:
			{
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				return ((p0_2) arg2).a;
			}
			case 4:
			{
				Object[] values = new Object[14];
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				g0_2 style = (g0_2) arg2;
				long colorValue = style.a.b();
				i1.s_2 color = new i1.s_2(colorValue);
				d0_2 colorSaver = e0_2.p;
				values[0] = e0_2.a(color, colorSaver, $this$SaveState);
				long sizeValue = style.b;
				x2.o_2 size = new x2.o_2(sizeValue);
				d0_2 unitSaver = e0_2.v;
				values[1] = e0_2.a(size, unitSaver, $this$SaveState);
				p2.k_2 weight = style.c;
				p2.k_2 defaultWeight = p2.k_2.e;
				values[2] = e0_2.a(weight, e0_2.m, $this$SaveState);
				values[3] = e0_2.a(style.d, e0_2.t, $this$SaveState);
				values[4] = e0_2.a(style.e, e0_2.u, $this$SaveState);
				// Slot 5 always holds -1 and slot 6 holds style.g as is, with no saver; the other
				// slots use savers.
				values[5] = -1;
				values[6] = style.g;
				long spacingValue = style.h;
				values[7] = e0_2.a(new x2.o_2(spacingValue), unitSaver, $this$SaveState);
				values[8] = e0_2.a(style.i, e0_2.n, $this$SaveState);
				values[9] = e0_2.a(style.j, e0_2.k, $this$SaveState);
				s2.b_2 locales = style.k;
				s2.b_2 defaultLocales = s2.b_2.f;
				values[10] = e0_2.a(locales, e0_2.y, $this$SaveState);
				long backgroundValue = style.l;
				values[11] = e0_2.a(new i1.s_2(backgroundValue), colorSaver, $this$SaveState);
				values[12] = e0_2.a(style.m, e0_2.j, $this$SaveState);
				i1.m0_2 shadow = style.n;
				i1.m0_2 defaultShadow = i1.m0_2.d;
				values[13] = e0_2.a(shadow, e0_2.o, $this$SaveState);
				return m2.e_2.f(values);
			}
			case 5:
			{
				Object[] values = new Object[4];
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				m0_2 styles = (m0_2) arg2;
				g0_2 firstStyle = styles.a;
				a2.w_2 styleSaver = e0_2.h;
				// All four styles share the saver e0_2.h, so they are packed in the same form at
				// indexes 0 to 3.
				values[0] = e0_2.a(firstStyle, styleSaver, $this$SaveState);
				values[1] = e0_2.a(styles.b, styleSaver, $this$SaveState);
				values[2] = e0_2.a(styles.c, styleSaver, $this$SaveState);
				values[3] = e0_2.a(styles.d, styleSaver, $this$SaveState);
				return m2.e_2.f(values);
			}
			case 6:
			{
				Object[] values = new Object[2];
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				w_2 state = (w_2) arg2;
				// state.a is stored as is, while state.b is wrapped in j_2 and saved with f0_2.b;
				// case 7 unwraps a j_2 back to its field a.
				values[0] = state.a;
				a2.w_2 defaultSaver = e0_2.a;
				int code = state.b;
				values[1] = e0_2.a(new j_2(code), f0_2.b, $this$SaveState);
				return m2.e_2.f(values);
			}
			case 7:
			{
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				return ((j_2) arg2).a;
			}
			case 8:
			{
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				return ((w2.e_2) arg2).a;
			}
			case 9:
			{
				Object[] values = new Object[2];
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				w2.s_2 state = (w2.s_2) arg2;
				int code = state.a;
				values[0] = e0_2.a(new w2.r_2(code), f0_2.e, $this$SaveState);
				values[1] = state.b;
				return m2.e_2.f(values);
			}
			case 10:
			{
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				return ((w2.r_2) arg2).a;
			}
			case 11:
				// Cases 11 and 12 have the same body: the accumulated s4.g_2 is combined with the
				// element through t.
				return ((s4.g_2) arg1).t((s4.e_2) arg2);
			case 12:
				return ((s4.g_2) arg1).t((s4.e_2) arg2);
			case 13:
			{
				// Returns the accumulator unchanged, so folding with this body yields the initial
				// value.
				Boolean acc = (Boolean) arg1;
				acc.booleanValue();
				s4.e_2 element = (s4.e_2) arg2;
				return acc;
			}
			case 14:
			{
				n0.q_2 $composer = (n0.q_2) arg1;
				int $changed = (Integer) arg2;
				// With $changed = 2, (2 & 3) == 2, so S gets false as its second argument; with
				// $changed = 3 it gets true. When S returns false, V() is called and nothing else
				// runs.
				if (!$composer.S($changed & 1, ($changed & 3) != 2 ? true : fallback)) {
					$composer.V();
				}
				return unit;
			}
			case 15:
			{
				n0.q_2 $composer = (n0.q_2) arg1;
				int $changed = (Integer) arg2;
				if (!$composer.S($changed & 1, ($changed & 3) != 2 ? true : fallback)) {
					$composer.V();
				}
				return unit;
			}
			case 16:
			{
				n0.q_2 $composer = (n0.q_2) arg1;
				int $changed = (Integer) arg2;
				if ($composer.S($changed & 1, ($changed & 3) != 2 ? true : fallback)) {
					// Emits the fixed label text through b3_2.b; the trailing integers are passed
					// through unchanged.
					b3_2.b("Developer: test server", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6,
							0, 262142);
				} else {
					$composer.V();
				}
				return unit;
			}
			case 17:
			{
				n0.q_2 $composer = (n0.q_2) arg1;
				int $changed = (Integer) arg2;
				if ($composer.S($changed & 1, ($changed & 3) != 2 ? true : fallback)) {
					b3_2.b("vless://\u2026 (empty = use API)", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
							null, $composer, 6, 0, 262142);
				} else {
					$composer.V();
				}
				return unit;
			}
			case 18:
			{
				n0.q_2 $composer = (n0.q_2) arg1;
				int $changed = (Integer) arg2;
				int stability = MainActivity.stability;
				if ($composer.S($changed & 1, ($changed & 3) != 2)) {
					// App colors on top of the default color tokens
					long accent = HomeScreenKt.ACCENT_COLOR;
					long background = HomeScreenKt.BACKGROUND_COLOR;
					p2_2 schemeLocal = k0.z_2.a;
					long onPrimary = m0.c_2.i;
					long primaryContainer = m0.c_2.y;
					long onPrimaryContainer = m0.c_2.j;
					long inversePrimary = m0.c_2.d;
					long secondary = m0.c_2.C;
					long onSecondary = m0.c_2.m;
					long secondaryContainer = m0.c_2.D;
					long onSecondaryContainer = m0.c_2.n;
					long tertiary = m0.c_2.O;
					long onTertiary = m0.c_2.s;
					long tertiaryContainer = m0.c_2.P;
					long onTertiaryContainer = m0.c_2.t;
					long onBackground = m0.c_2.f;
					long onSurface = m0.c_2.q;
					long surfaceVariant = m0.c_2.N;
					long onSurfaceVariant = m0.c_2.r;
					long inverseSurface = m0.c_2.e;
					long inverseOnSurface = m0.c_2.c;
					long error = m0.c_2.a;
					long onError = m0.c_2.g;
					long errorContainer = m0.c_2.b;
					long onErrorContainer = m0.c_2.h;
					long outline = m0.c_2.w;
					long outlineVariant = m0.c_2.x;
					long scrim = m0.c_2.B;
					long surfaceBright = m0.c_2.G;
					long surfaceContainerHigh = m0.c_2.H;
					long surfaceContainerHighest = m0.c_2.I;
					long surfaceContainerLow = m0.c_2.J;
					long surfaceContainerLowest = m0.c_2.K;
					long surfaceDim = m0.c_2.L;
					long surfaceContainer = m0.c_2.M;
					long primaryFixed = m0.c_2.z;
					long primaryFixedDim = m0.c_2.A;
					long onPrimaryFixed = m0.c_2.k;
					long onPrimaryFixedVariant = m0.c_2.l;
					long secondaryFixed = m0.c_2.E;
					long secondaryFixedDim = m0.c_2.F;
					long onSecondaryFixed = m0.c_2.o;
					long onSecondaryFixedVariant = m0.c_2.p;
					long tertiaryFixed = m0.c_2.Q;
					long tertiaryFixedDim = m0.c_2.R;
					long onTertiaryFixed = m0.c_2.u;
					long onTertiaryFixedVariant = m0.c_2.v;
					// The scheme's content is a new a0_2 set to case 19, wrapped by v0.i_2.c, so
					// this body leads straight into the HomeScreen body.
					k0.o0_2.b(new k0.y_2(accent, onPrimary, primaryContainer, onPrimaryContainer, inversePrimary,
							secondary, onSecondary, secondaryContainer, onSecondaryContainer, tertiary, onTertiary,
							tertiaryContainer, onTertiaryContainer, background, onBackground, background, onSurface,
							surfaceVariant, onSurfaceVariant, accent, inverseSurface, inverseOnSurface, error, onError,
							errorContainer, onErrorContainer, outline, outlineVariant, scrim, surfaceBright,
							surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow,
							surfaceContainerLowest, surfaceDim, primaryFixed, primaryFixedDim, onPrimaryFixed,
							onPrimaryFixedVariant, secondaryFixed, secondaryFixedDim, onSecondaryFixed,
							onSecondaryFixedVariant, tertiaryFixed, tertiaryFixedDim, onTertiaryFixed,
							onTertiaryFixedVariant), null, null,
							v0.i_2.c(1515873965, new a0_2(19, (byte) 0), $composer), $composer, 3072);
				} else {
					$composer.V();
				}
				return unit;
			}
			case 19:
			{
				n0.q_2 $composer = (n0.q_2) arg1;
				int $changed = (Integer) arg2;
				int stability = MainActivity.stability;
				if ($composer.S($changed & 1, ($changed & 3) != 2)) {
					// a0, with a fixed key, and q(false) are called as a pair around HomeScreen.
					$composer.a0(760976505);
					HomeScreenKt.HomeScreen(0, $composer);
					$composer.q(false);
				} else {
					$composer.V();
				}
				return unit;
			}
			case 20:
			{
				n0.q_2 $composer = (n0.q_2) arg1;
				((Integer) arg2).getClass();
				// Runs HomeScreen on every call, with no S check; arg2 is only checked to be
				// non-null by getClass().
				HomeScreenKt.HomeScreen(n0.j_2.A(1), $composer);
				return unit;
			}
			case 21:
			{
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				return ((x1_2) arg2).a.g();
			}
			case 22:
			{
				int count = (Integer) arg1;
				s4.e_2 element = (s4.e_2) arg2;
				// Counting fold: each element adds one, so starting from 0 over three elements
				// gives 3.
				return count + 1;
			}
			case 23:
			{
				s4.e_2 element = (s4.e_2) arg2;
				return arg1;
			}
			case 24:
				// A null accumulator gives null without any call; a non-null one first calls
				// a2.d0_2.j(), and null is returned either way.
				if (arg1 == null) {
					s4.e_2 element = (s4.e_2) arg2;
				} else {
					a2.d0_2.j();
				}
				return null;
			case 25:
			{
				r5.v_2 acc = (r5.v_2) arg1;
				s4.e_2 element = (s4.e_2) arg2;
				return acc;
			}
			case 26:
			{
				String acc = (String) arg1;
				s4.e_2 element = (s4.e_2) arg2;
				acc.getClass();
				element.getClass();
				// Joining fold: starting from "" with elements A and B, the first step gives "A"
				// and the second gives "A, B".
				return acc.length() == 0 ? element.toString() : acc + ", " + element;
			}
			case 27:
			{
				s4.g_2 context = (s4.g_2) arg1;
				s4.e_2 element = (s4.e_2) arg2;
				s4.g_2 result = element;
				context.getClass();
				result.getClass();
				// Removing the element's key first makes the element replace any entry with the
				// same key instead of adding a second one. If nothing is left, the element alone
				// is the result.
				s4.g_2 remaining = context.l(element.getKey());
				s4.h_2 empty = s4.h_2.d;
				if (remaining != empty) {
					// Keep the interceptor element last in the combined context
					s4.d_2 interceptorKey = s4.d_2.d;
					m5.r_2 interceptor = (m5.r_2) remaining.q(interceptorKey);
					if (interceptor == null) {
						// No interceptor remains, so the element is simply paired with what is
						// left.
						result = new s4.b_2(element, remaining);
					} else {
						s4.g_2 rest = remaining.l(interceptorKey);
						if (rest == empty) {
							// Only the interceptor remained, so it is paired with the element
							// alone.
							result = new s4.b_2(interceptor, result);
						} else {
							result = new s4.b_2(interceptor, new s4.b_2(element, rest));
						}
					}
				}
				return result;
			}
			case 28:
			{
				int size = (Integer) arg1;
				// The factor is 0 for Ltr and 2 for any other direction, so with size 100 the
				// result is 0 for Ltr and 100 otherwise, which places the item at the start or the
				// end of the span.
				return Math.round((1 + ((x2.m_2) arg2 != x2.m_2.Ltr ? -1.0F * -1 : -1.0F)) * (size / 2.0F));
			}
			default:
			{
				y0.b_2 $this$SaveState = (y0.b_2) arg1;
				k1_2 state = (k1_2) arg2;
				// Packs state.a_3.g() together with a flag that is true only when the value in
				// state.f is j1_2.Vertical.
				return m2.e_2.F(state.a_3.g(), (j1_2) state.f.getValue() == j1_2.Vertical ? true : fallback);
			}
		}
	}

	/**
	 * Used by case 18 to build its case-19 content; the byte argument only tells this constructor
	 * apart from the one above.
	 */
	public a0_2(int caseId, byte marker)
	{
		d = caseId;
	}

	public a0_2(MainActivity activity)
	{
		// Always selects case 18, the body that builds the color scheme.
		d = 18;
	}
}
