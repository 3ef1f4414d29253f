/*
 * Implements the one-argument callback c5.l_2, with the behaviour picked by the int kind fixed at
 * construction. c casts target and its argument to the types its branch needs and runs one of
 * thirty branches: cases 0–28 plus the default. The branches cover painting a Drawable or an
 * outline stroke into a draw scope, pointer and drag handling, toString text for collections, maps
 * and edit commands, query-parameter lookup, screen-state updates and shutdown bookkeeping after
 * cancellation. Both fields are final, so an instance always runs the same branch, though several
 * branches change state held inside target.
 */
package app.ui;

import a2.d0_2;
import a2.k2_2;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.subscription.r0_2;

import i0.f1_2;
import i0.j0_2;
import i0.l1_2;
import i0.s0_2;

import i1.g0_2;
import i1.h0_2;
import i1.k0_2;
import i1.p0_2;

import j.i0_2;

import java.util.Map;
import java.util.concurrent.CancellationException;

import app.ui.util.k1_2;
import app.ui.util.l3_2;
import app.ui.util.v0_2;

import app.ui.compose.m0_2;

import vpn.state.c1_2;
import vpn.state.f0_2;
import vpn.state.q1_2;
import vpn.state.u1_2;

import o.x1_2;

import q.j2_2;
import q.o1_2;

import x.u0_2;

public final class LambdaDispatch implements c5.l_2 {

	/**
	 * Never reassigned. c switches on it, and any value outside 0–28 falls to the default branch.
	 */
	public final int kind;
	/**
	 * Captured object for the chosen branch. Its runtime type must match that branch's cast, or c
	 * throws ClassCastException.
	 */
	public final Object target;

	public LambdaDispatch(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Behaves like the two-argument constructor; the third argument is discarded.
	 */
	public LambdaDispatch(int kind, Object target, Object unused) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object c(Object obj) {
		switch (kind) {
			case 0: {
				Drawable drawable = (Drawable) target;
				k1.d_2 $this$CanvasOnDraw = (k1.d_2) obj;
				// c() packs width in the high 32 bits and height in the low 32, and each is
				// truncated to int. For example, a 120.7 by 48.2 size gives bounds 0,0,120,48.
				int width = (int) Float.intBitsToFloat((int) ($this$CanvasOnDraw.c() >> 32));
				int height = (int) Float.intBitsToFloat((int) ($this$CanvasOnDraw.c() & 0xffffffffL));
				drawable.setBounds(0, 0, width, height);
				i1.q_2 canvas = $this$CanvasOnDraw.F().m();
				drawable.draw(i1.c_2.a(canvas));
				return o4.j_2.a;
			}
			case 1: {
				d0.c_2 this$0 = (d0.c_2) target;
				z.a_2 $this$drawBehind = (z.a_2) obj;
				// Calls this$0.t with the receiving scope and the value a2.l_2.h computes for
				// this$0 and r0_2.b.
				this$0.t.invoke($this$drawBehind, a2.l_2.h(this$0, r0_2.b));
				return o4.j_2.a;
			}
			case 2: {
				// In this branch target is the receiver and the argument is the block, the reverse
				// of most other branches.
				final z.a_2 $this$drawWithContent = (z.a_2) target;
				c5.l_2 $block = (c5.l_2) obj;
				$block.c($this$drawWithContent);
				return o4.j_2.a;
			}
			case 3: {
				final LambdaDispatch onNode = (LambdaDispatch) target;
				k2_2 it = (k2_2) obj;
				Boolean found;
				// Only d0.a_2 nodes are handled: their r goes to the captured dispatcher's c and
				// TRUE is returned. Any other node passes the message to d0_2.l and yields null.
				if (it instanceof d0.a_2) {
					onNode.c(((d0.a_2) it).r);
					found = Boolean.TRUE;
				} else {
					d0_2.l("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.");
					found = null;
				}
				return found;
			}
			case 4: {
				final e0.c_2 this$02 = (e0.c_2) target;
				final f0_2 $this$DisposableEffect = (f0_2) obj;
				// The f0_2 argument is not read. The result is a new a3.a_2 built from tag 5 and
				// the captured object, the same shape as cases 8 and 11.
				return new a3.a_2(5, this$02);
			}
			// Forwards the argument to the target's a and returns o4.j_2.a.
			case 5:
				((g0.w_2) target).a((q2.g_2) obj);
				return o4.j_2.a;
			case 6: {
				s0_2 this$03 = (s0_2) target;
				v1.t_2 pointerEvent = (v1.t_2) obj;
				long position = pointerEvent.c;
				f1_2 currentState = (f1_2) this$03.d;
				boolean handled;
				x.r0_2 layoutResult;
				// layoutResult is assigned inside the condition, so its d() is checked only after
				// k() is true, the text is non-empty and currentState.d is non-null.
				if (currentState.k() && currentState.n().a.e.length() != 0 && (layoutResult = currentState.d) != null && layoutResult.d() != null) {
					this$03.c(currentState.n(), position, false, i0.y_2.d);
					handled = true;
				} else {
					handled = false;
				}
				// The pointer event reaches a() only when the call above ran.
				if (handled) {
					pointerEvent.a();
				}
				return o4.j_2.a;
			}
			case 7: {
				final m.c_2 $animatedProgress = (m.c_2) target;
				final k0_2 drawScope1 = (k0_2) obj;
				float progress = ((Number) $animatedProgress.c()).floatValue();
				float aspectRatio = k1_2.d(drawScope1, progress);
				float cropHeight = k1_2.e(drawScope1, progress);
				// A zero cropHeight gives 1 instead of dividing by zero. Otherwise values of 3 and
				// 2 give 1.5.
				float yOffset = cropHeight == 0.0f ? 1.0f : aspectRatio / cropHeight;
				drawScope1.h(yOffset);
				drawScope1.m(k1_2.c);
				return o4.j_2.a;
			}
			case 8: {
				final v0_2 $currentDialog = (v0_2) target;
				final f0_2 $this$DisposableEffect2 = (f0_2) obj;
				// show() runs first, and then the a3.a_2 wrapping the same object is returned.
				$currentDialog.show();
				return new a3.a_2(6, $currentDialog);
			}
			case 9: {
				final m0_2 this$04 = (m0_2) target;
				l2.e_2 state = (l2.e_2) obj;
				final l2.b_2 screen = (l2.b_2) state.a;
				// A home or promo screen whose b is still null is rebuilt with the same title and
				// this$04 as b. The state is then copied through l2.e_2.a with the new screen.
				if (screen instanceof l2.l_2) {
					l2.l_2 homeScreen = (l2.l_2) screen;
					if (homeScreen.b == null) {
						String title = homeScreen.a;
						l2.b_2 screen2 = new l2.l_2(title, this$04);
						return l2.e_2.a(state, screen2, 0, 14);
					}
				}
				if (screen instanceof l2.k_2) {
					l2.k_2 promoScreen = (l2.k_2) screen;
					if (promoScreen.b == null) {
						String title = promoScreen.a;
						l2.b_2 screen2 = new l2.k_2(title, this$04);
						return l2.e_2.a(state, screen2, 0, 14);
					}
				}
				// Any other screen type, or a screen whose b is already set, returns the same
				// state instance unchanged.
				return state;
			}
			case 10: {
				final a1.g_2 block = (a1.g_2) target;
				// getClass throws NullPointerException for a null argument before the block runs;
				// the argument is not otherwise used.
				obj.getClass();
				Object value = block.invoke();
				return value;
			}
			case 11: {
				final l3_2 $currentParser = (l3_2) target;
				final f0_2 $this$DisposableEffect3 = (f0_2) obj;
				return new a3.a_2(7, $currentParser);
			}
			case 12: {
				final i2.w_2 this$05 = (i2.w_2) target;
				final k2_2 node = (k2_2) obj;
				node.getClass();
				l0.f0_2 traversableNode = (l0.f0_2) node;
				// Marks the node by setting s, passes this$05 to its r, and then calls a2.l_2.l on
				// it. Unlike case 3, this branch returns FALSE.
				traversableNode.s = true;
				traversableNode.r.c(this$05);
				a2.l_2.l(traversableNode);
				return Boolean.FALSE;
			}
			case 13: {
				final Uri uri = (Uri) target;
				final String paramName = (String) obj;
				paramName.getClass();
				String value = uri.getQueryParameter(paramName);
				// Uri.getQueryParameter returns null for a missing name, so a lookup of b on a
				// query of a=1 yields an empty string.
				return value == null ? "" : value;
			}
			case 14: {
				final c5.p_2 updater = (c5.p_2) target;
				final m.k1_2 converter = m.d_2.j;
				final m.h_2 semantics = (m.h_2) obj;
				// Reads the current value from semantics.e, converts semantics.f with the
				// converter's b, and hands both to the updater.
				Object value = semantics.e.getValue();
				updater.invoke(value, converter.b.c(semantics.f));
				return o4.j_2.a;
			}
			case 15:
				((n0.w_2) target).u(obj);
				return o4.j_2.a;
			case 16: {
				final u1_2 $keepAliveState = (u1_2) target;
				final Throwable cancellation = (Throwable) obj;
				// The new exception keeps the incoming throwable as its cause, so callers see
				// both.
				final CancellationException cancellationException = new CancellationException("Recomposer effect job completed");
				cancellationException.initCause(cancellation);
				// All shutdown bookkeeping runs under the lock on c, so the d check and the state
				// change cannot interleave with another holder.
				synchronized ($keepAliveState.c) {
					m5.v0_2 frameSignal = $keepAliveState.d;
					if (frameSignal != null) {
						p5.b0_2 stateFlow = $keepAliveState.u;
						q1_2 shuttingDown = q1_2.ShuttingDown;
						stateFlow.getClass();
						stateFlow.i(null, shuttingDown);
						frameSignal.a(cancellationException);
						$keepAliveState.r = null;
						frameSignal.j(new l1_2(11, $keepAliveState, cancellation));
					} else {
						// With no d present, the exception is stored in e and the state goes
						// straight to ShutDown instead of ShuttingDown.
						$keepAliveState.e = cancellationException;
						p5.b0_2 stateFlow = $keepAliveState.u;
						q1_2 shutDown = q1_2.ShutDown;
						stateFlow.getClass();
						stateFlow.i(null, shutDown);
					}
				}
				return o4.j_2.a;
			}
			case 17: {
				final i0_2 $tmp0 = (i0_2) target;
				// A z0.x_2 argument gets f(4) before it is handed to $tmp0; any other type is
				// passed on untouched.
				if (obj instanceof z0.x_2) {
					((z0.x_2) obj).f(4);
				}
				$tmp0.a(obj);
				return o4.j_2.a;
			}
			case 18: {
				final o.t_2 this$06 = (o.t_2) target;
				f1.c_2 scope = (f1.c_2) obj;
				// A negative scaleFactor, or a non-positive value of h1.e_2.b for the size, ends
				// early with an m.l1_2(17) result.
				float scaleFactor = scope.b() * this$06.u;
				if (!(scaleFactor >= 0.0f && h1.e_2.b(scope.d.c()) > 0.0f)) {
					return scope.a(new m.l1_2(17));
				}
				float scaledStrokeWidth;
				// A width that x2.f.b matches with 0 becomes 1. Otherwise density times u is
				// rounded up, so density 2 and u 1.5 give 3.
				if (x2.f.b(this$06.u, 0.0f)) {
					scaledStrokeWidth = 1.0f;
				} else {
					float strokeWidth = this$06.u;
					scaledStrokeWidth = (float) Math.ceil(scope.b() * strokeWidth);
				}
				float minDimension = h1.e_2.b(scope.d.c());
				float two = (float) 2;
				// Continuing that example with h1.e_2.b giving 40: min(3, ceil(20)) is 3, the
				// offset is 1.5, and the inset size is width minus 3 by height minus 3.
				float halfRectSize = Math.min(scaledStrokeWidth, (float) Math.ceil(minDimension / two));
				float halfRectSize2 = halfRectSize / two;
				// Two floats packed into one long: x in the high 32 bits, y in the low 32 bits.
				long rectTopLeftOffset = (long) Float.floatToRawIntBits(halfRectSize2) << 32 | Float.floatToRawIntBits(halfRectSize2) & 0xffffffffL;
				float rectWidth = Float.intBitsToFloat((int) (scope.d.c() >> 32)) - halfRectSize;
				float rectHeight = Float.intBitsToFloat((int) (scope.d.c() & 0xffffffffL)) - halfRectSize;
				long rectWidthBits = Float.floatToRawIntBits(rectWidth);
				long rectSize = Float.floatToRawIntBits(rectHeight) & 0xffffffffL | rectWidthBits << 32;
				float doubleStroke = halfRectSize * two;
				// True when twice halfRectSize exceeds h1.e_2.b of the size. In the example, 6
				// against 40 is false.
				boolean outerRadius = doubleStroke > h1.e_2.b(scope.d.c());
				i1.z_2 outline = this$06.w.a(scope.d.c(), scope.d.getLayoutDirection(), scope);
				// Generic outlines are rendered once into a cached bitmap. When outerRadius is
				// true, a plain l1_2(15) result is returned instead.
				if (outline instanceof i1.f0_2) {
					p0_2 pressInteraction = this$06.v;
					i1.f0_2 genericOutline = (i1.f0_2) outline;
					i1.i_2 pressGeometry = genericOutline.f;
					if (outerRadius) {
						return scope.a(new l1_2(15, genericOutline, pressInteraction));
					}
					int bitmapConfig;
					i1.l_2 colorFilter;
					// A non-null v sets a tint filter built from v.a and selects bitmap config 1.
					// Without one, the filter is null and the config is 0.
					if (pressInteraction != null) {
						long tint = i1.s_2.b(1.0f, pressInteraction.a);
						colorFilter = new i1.l_2(tint, 5);
						bitmapConfig = 1;
					} else {
						colorFilter = null;
						bitmapConfig = 0;
					}
					h1.c_2 pathBounds = pressGeometry.c();
					float boundsTop = pathBounds.b;
					float boundsLeft = pathBounds.a;
					if (this$06.t == null) {
						this$06.t = new o.q_2();
					}
					o.q_2 borderCache = this$06.t;
					borderCache.getClass();
					i1.i_2 maskPath = borderCache.d;
					// The cache object and its path are created on first use and reused
					// afterwards. f() resets the path before each rebuild.
					if (maskPath == null) {
						maskPath = i1.k_2.a();
						borderCache.d = maskPath;
					}
					maskPath.f();
					maskPath.getClass();
					float left = pathBounds.a;
					float bottom = pathBounds.d;
					float right = pathBounds.c;
					float top = pathBounds.b;
					// A NaN bound passes the message to i1.k_2.b before the rectangle is set.
					if (Float.isNaN(left) || Float.isNaN(top) || Float.isNaN(right) || Float.isNaN(bottom)) {
						i1.k_2.b("Invalid rectangle, make sure no value is NaN");
					}
					if (maskPath.b == null) {
						maskPath.b = new RectF();
					}
					RectF rect = maskPath.b;
					rect.getClass();
					rect.set(left, top, right, bottom);
					Path androidPath = maskPath.a;
					RectF addedRect = maskPath.b;
					addedRect.getClass();
					androidPath.addRect(addedRect, Path.Direction.CCW);
					// The bounds rectangle, added counter-clockwise, is combined with the outline
					// path by e with mode 0, giving the mask drawn later.
					maskPath.e(maskPath, pressGeometry, 0);
					d5.v_2 bitmapRef = new d5.v_2();
					int bitmapWidth = (int) (float) Math.ceil(pathBounds.c - boundsLeft);
					// Bitmap size is the bounds width and height each rounded up, packed like the
					// other sizes. For example, bounds 0..10.2 by 0..4.1 give 11 by 5.
					long bitmapSize = (int) (float) Math.ceil(pathBounds.d - boundsTop) & 0xffffffffL | (long) bitmapWidth << 32;
					o.q_2 cache = this$06.t;
					cache.getClass();
					i1.f imageBitmap = cache.a;
					i1.b_2 bitmapCanvas = cache.b;
					i1.b0_2 currentConfig;
					if (imageBitmap != null) {
						int config = imageBitmap.a();
						currentConfig = new i1.b0_2(config);
					} else {
						currentConfig = null;
					}
					int configMatches;
					// The match counts as true when the existing config's a is 0. Otherwise it
					// holds only when that config equals bitmapConfig.
					if (currentConfig == null || currentConfig.a != 0) {
						i1.b0_2 existingConfig;
						if (imageBitmap != null) {
							int config = imageBitmap.a();
							existingConfig = new i1.b0_2(config);
						} else {
							existingConfig = null;
						}
						if (existingConfig == null || bitmapConfig != existingConfig.a) {
							configMatches = 0;
						} else {
							configMatches = 1;
						}
					} else {
						configMatches = 1;
					}
					// Reuse the cached bitmap when it is large enough and has a matching config.
					reuse: {
						if (imageBitmap != null && bitmapCanvas != null) {
							float drawWidth = Float.intBitsToFloat((int) (scope.d.c() >> 32));
							Bitmap bitmap = imageBitmap.a;
							if (!(drawWidth > bitmap.getWidth()) && !(Float.intBitsToFloat((int) (scope.d.c()
									& 0xffffffffL)) > bitmap.getHeight()) && configMatches != 0) {
								break reuse;
							}
						}
						imageBitmap = i1.z_2.f((int) (bitmapSize >> 32), (int) (bitmapSize & 0xffffffffL), bitmapConfig);
						cache.a = imageBitmap;
						bitmapCanvas = i1.z_2.a(imageBitmap);
						cache.b = bitmapCanvas;
					}
					k1.b_2 drawScope = cache.c;
					if (drawScope == null) {
						drawScope = new k1.b_2();
						cache.c = drawScope;
					}
					a2.m_2 drawContext = drawScope.e;
					k1.a_2 drawParams = drawScope.d;
					long drawSize = m2.h_2.Q(bitmapSize);
					x2.m_2 layoutDirection = scope.d.getLayoutDirection();
					k1.d_2 canvasScope = drawScope;
					// The shared draw parameters are saved and pointed at the bitmap canvas. They
					// are restored after drawing, so the cached scope returns to its earlier
					// state.
					x2.c_2 previousDensity = drawParams.a;
					x2.m_2 previousLayoutDirection = drawParams.b;
					i1.q_2 previousCanvas = drawParams.c;
					long previousSize = drawParams.d;
					drawParams.a = scope;
					drawParams.b = layoutDirection;
					drawParams.c = bitmapCanvas;
					drawParams.d = drawSize;
					bitmapCanvas.k();
					k1.d_2.t0(canvasScope, i1.s_2.b, drawSize, 0.0f, 58);
					// Translating by the negative bounds origin maps the outline's top-left corner
					// to bitmap pixel 0,0. The finally block undoes this translation even if
					// drawing throws.
					float translateX = -boundsLeft;
					float translateY = -boundsTop;
					((a2.k_2) drawContext.a).v(translateX, translateY);
					try {
						k1.d_2.M(canvasScope, genericOutline.f, pressInteraction, 0.0f, new k1.h_2(doubleStroke, 0.0f, 0, 0, 30), 52);
						float canvasWidth = Float.intBitsToFloat((int) (canvasScope.c() >> 32));
						float one = 1;
						// Scaling by (size+1)/size around S() enlarges the mask slightly before it
						// is drawn. For example, a width of 50 gives 51/50 = 1.02.
						float scaleX = (canvasWidth + one) / Float.intBitsToFloat((int) (canvasScope.c() >> 32));
						float scaleY = (Float.intBitsToFloat((int) (canvasScope.c() & 0xffffffffL)) + one)
								/ Float.intBitsToFloat((int) (canvasScope.c() & 0xffffffffL));
						long pivot = canvasScope.S();
						long savedSize = drawContext.p();
						drawContext.m().k();
						try {
							((a2.k_2) drawContext.a).t(scaleX, scaleY, pivot);
							k1.d_2.M(canvasScope, maskPath, pressInteraction, 0.0f, null, 28);
						} finally {
							drawContext.m().i();
							drawContext.A(savedSize);
						}
					} finally {
						((a2.k_2) drawContext.a).v(-translateX, -translateY);
					}
					// Saved density, direction, canvas and size are put back in the same order
					// they were replaced.
					bitmapCanvas.i();
					drawParams.a = previousDensity;
					drawParams.b = previousLayoutDirection;
					drawParams.c = previousCanvas;
					drawParams.d = previousSize;
					imageBitmap.a.prepareToDraw();
					bitmapRef.d = imageBitmap;
					// bitmapRef carries the finished bitmap into the l2.n_2 result, together with
					// the bounds, the packed size and the optional filter.
					return scope.a(new l2.n_2(pathBounds, bitmapRef, bitmapSize, colorFilter));
				} else if (outline instanceof h0_2) {
					p0_2 pressInteraction = this$06.v;
					h1.d_2 pressRect = ((h0_2) outline).f;
					// When f5.a_2.z holds, the rounded rect is drawn directly as an o.s_2 stroke,
					// with no cached path.
					if (f5.a_2.z(pressRect)) {
						long cornerRadius = pressRect.e;
						k1.h_2 stroke = new k1.h_2(halfRectSize, 0.0f, 0, 0, 30);
						return scope.a(new o.s_2(outerRadius, pressInteraction, cornerRadius, halfRectSize2, halfRectSize, rectTopLeftOffset, rectSize, stroke));
					}
					if (this$06.t == null) {
						this$06.t = new o.q_2();
					}
					o.q_2 borderCache = this$06.t;
					borderCache.getClass();
					i1.i_2 roundRectPath = borderCache.d;
					if (roundRectPath == null) {
						roundRectPath = i1.k_2.a();
						borderCache.d = roundRectPath;
					}
					roundRectPath.f();
					i1.i_2.b(roundRectPath, pressRect);
					// The inner path is inset by halfRectSize on each side. A 0..100 by 0..40 rect
					// with 3 gives 3..97 by 3..37, and each corner radius comes from o.o_2.o.
					if (!outerRadius) {
						i1.i_2 innerPath = i1.k_2.a();
						float innerWidth = pressRect.c - pressRect.a_3 - halfRectSize;
						float innerHeight = pressRect.d - pressRect.b - halfRectSize;
						long topLeftRadius = o.o_2.o(halfRectSize, pressRect.e);
						long topRightRadius = o.o_2.o(halfRectSize, pressRect.f);
						long bottomLeftRadius = o.o_2.o(halfRectSize, pressRect.h);
						long bottomRightRadius = o.o_2.o(halfRectSize, pressRect.g);
						i1.i_2.b(innerPath, new h1.d_2(halfRectSize, halfRectSize, innerWidth, innerHeight, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius));
						roundRectPath.e(roundRectPath, innerPath, 0);
					}
					return scope.a(new l1_2(14, roundRectPath, pressInteraction));
				} else if (outline instanceof g0_2) {
					p0_2 pressInteraction = this$06.v;
					// Inside the outerRadius case, the whole size is filled from the origin with
					// k1.g_2.a. Otherwise the inset rect is stroked at the packed offset.
					long topLeft = outerRadius ? 0L : rectTopLeftOffset;
					long size = outerRadius ? scope.d.c() : rectSize;
					k1.e_2 drawStyle = outerRadius ? k1.g_2.a : new k1.h_2(halfRectSize, 0.0f, 0, 0, 30);
					return scope.a(new o.r_2(pressInteraction, topLeft, size, drawStyle));
				} else {
					// Any other outline type calls d0_2.c and returns null.
					d0_2.c();
					return null;
				}
			}
			case 19: {
				d5.r_2 insets = (d5.r_2) target;
				k2_2 node = (k2_2) obj;
				// insets.d only ever moves from false to true. Once any node has r set, every
				// later call returns false.
				boolean isErrorPage = insets.d || ((o1_2) node).r;
				insets.d = isErrorPage;
				return !isErrorPage;
			}
			case 20: {
				final x1_2 this$07 = (x1_2) target;
				float dragAmount = (Float) obj;
				final c1_2 tunConfig = this$07.a;
				// The leftover fraction f carries rounding across drags. For value 10, drag 2.3
				// and f 0.4: the sum is 12.7; if x returns it unchanged, h(13) is set, f becomes
				// -0.3 and 2.3 is returned.
				float newValue = tunConfig.g() + dragAmount + this$07.f;
				float currentVpnState = a.a_2.x(newValue, 0.0f, this$07.e.g());
				boolean currentVpnState2 = newValue == currentVpnState;
				float packetId = currentVpnState - tunConfig.g();
				int roundedDelta = Math.round(packetId);
				tunConfig.h(tunConfig.g() + roundedDelta);
				this$07.f = packetId - roundedDelta;
				return currentVpnState2 ? dragAmount : packetId;
			}
			case 21: {
				final p2.e_2 $coroutineScope = (p2.e_2) target;
				final p2.q_2 singleRequest = (p2.q_2) obj;
				final p2.k_2 placeableWrapper = singleRequest.b;
				final int measuredHeight = singleRequest.c;
				final int zIndex = singleRequest.d;
				final Object tag = singleRequest.e;
				// The request is copied with its first field set to null and the rest kept. The d
				// of whatever a returns is then passed back.
				return $coroutineScope.a(new p2.q_2(null, placeableWrapper, measuredHeight, zIndex, tag)).d;
			}
			case 22: {
				final p4.a_2 this$08 = (p4.a_2) target;
				// A collection that contains itself prints a marker instead of recursing into its
				// own toString.
				return obj == this$08 ? "(this Collection)" : String.valueOf(obj);
			}
			case 23: {
				final s0.b_2 this$09 = (s0.b_2) target;
				final Map.Entry entry = (Map.Entry) obj;
				entry.getClass();
				Object key = entry.getKey();
				Object value = entry.getValue();
				// Keys and values that are the map itself get the same marker, so a
				// self-containing map cannot recurse forever.
				return (((key == this$09) ? "(this Map)" : String.valueOf(key)) + '=' + (value == this$09 ? "(this Map)" : String.valueOf(value)));
			}
			case 24: {
				final u0_2 onTap = (u0_2) target;
				final v1.t_2 it2 = (v1.t_2) obj;
				// The pointer event is ignored; the tap callback runs with no arguments.
				onTap.invoke();
				return o4.j_2.a;
			}
			case 25: {
				final j2_2 this$010 = (j2_2) target;
				final h1.b_2 totalDragOffset = (h1.b_2) obj;
				long totalDragOffset1 = totalDragOffset.a;
				// Unwraps the packed offset, passes it to c between k and j, and wraps the result
				// back in h1.b_2.
				return new h1.b_2(this$010.c(this$010.k, totalDragOffset1, this$010.j));
			}
			case 26: {
				final q2.g_2 this$011 = (q2.g_2) target;
				final q2.g_2 element = (q2.g_2) obj;
				// The command identical to this$011 is marked with " > ", and the others get three
				// spaces so the lines align.
				String prefix = (this$011 == element) ? " > " : "   ";
				String description;
				if (element instanceof q2.a_2) {
					StringBuilder builder = new StringBuilder("CommitTextCommand(text.length=");
					q2.a_2 commitCommand = (q2.a_2) element;
					builder.append(commitCommand.a_3.e.length());
					builder.append(", newCursorPosition=");
					description = b2.y_2.j(builder, commitCommand.b, ')');
				} else if (element instanceof q2.t_2) {
					StringBuilder builder = new StringBuilder("SetComposingTextCommand(text.length=");
					q2.t_2 composingCommand = (q2.t_2) element;
					builder.append(composingCommand.a_3.e.length());
					builder.append(", newCursorPosition=");
					description = b2.y_2.j(builder, composingCommand.b, ')');
				} else if (element instanceof q2.s_2) {
					description = ((q2.s_2) element).toString();
				} else if (element instanceof q2.e_2) {
					description = ((q2.e_2) element).toString();
				} else if (element instanceof q2.f) {
					description = ((q2.f) element).toString();
				} else if (element instanceof q2.u_2) {
					description = ((q2.u_2) element).toString();
				} else if (element instanceof q2.i_2) {
					description = "FinishComposingTextCommand()";
				} else if (element instanceof q2.d_2) {
					description = "DeleteAllCommand()";
				} else {
					String simpleName = d5.w_2.a(element.getClass()).a();
					// Unrecognised commands print their simple class name, or a fixed placeholder
					// when the class has none.
					description = "Unknown EditCommand: ".concat(simpleName == null ? "{anonymous EditCommand}" : simpleName);
				}
				return prefix + description;
			}
			case 27: {
				final t.a0_2 this$012 = (t.a0_2) target;
				final k2_2 listener = (k2_2) obj;
				listener.getClass();
				// Copies the listener's s into this$012.r and returns FALSE. The getClass call
				// fails fast on a null listener.
				boolean searchTextAndChildTraversal = ((t.a0_2) listener).s;
				this$012.r = searchTextAndChildTraversal;
				return Boolean.FALSE;
			}
			case 28: {
				final u5.b_2 rendererJob = (u5.b_2) target;
				final Throwable cause = (Throwable) obj;
				// The throwable is not read; f is always called with null.
				rendererJob.f(null);
				return o4.j_2.a;
			}
			default: {
				// Handles kind 29 and any unlisted value: calls a on the argument with j0_2.c and
				// an i0.i0_2 built from Cursor, the cache's a(), Middle and true.
				final i0.n_2 foliaEventCache = (i0.n_2) target;
				((i2.w_2) obj).a(j0_2.c, new i0.i0_2(x.g0_2.Cursor, foliaEventCache.a(), i0.h0_2.Middle, true));
				return o4.j_2.a;
			}
		}
	}
}
