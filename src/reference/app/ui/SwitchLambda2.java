/*
 * Runs one two-argument callback chosen by the kind fixed at construction, casting the single
 * captured object to whatever that branch needs. Composer branches either read a text inside a
 * replaceable group or render captured content. Other branches compute bottom-sheet anchors, match
 * rectangles, release remembered values, pass snapshot change sets to a recomposer or a channel,
 * check a flow's emission context, launch a scroll, offset by a vertical bias, validate saved
 * lists, or queue apply notifications. Branches share no state with one another: each reads or
 * writes only through its captured object and its two arguments.
 */
package app.ui;

import runtime.CoroutineLog;
import runtime.RememberHolder;
import runtime.RememberTracker;

import android.app.RemoteAction;
import android.graphics.RectF;
import android.view.textclassifier.TextClassification;

import content.MenuContent;

import collection.ArrayUtils;
import collection.ObjectSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import material.SheetContent;
import material.SheetState;
import material.SheetValue;

import motion.AnchorMap;

import coroutines.Builders;
import coroutines.CancellableContinuation;
import coroutines.ChildHandle;
import coroutines.Job;
import coroutines.JobKey;
import coroutines.JobSupport;

import vpn.state.Composer;
import vpn.state.LambdaCache;
import vpn.state.NodeLifecycleCallback;
import vpn.state.RecomposeScope;
import vpn.state.Recomposer;
import vpn.state.RecomposerState;
import vpn.state.RuntimeErrors;

import app.vpn.ui.HomeScreenKt;

import scroll.ScrollByLambda;
import scroll.ScrollNode;

import selection.DragObserver;
import selection.HandleContent;
import selection.SelectionMenu;

import functions.Action;
import functions.Callback;
import functions.SuspendCallback;

import base.Pair;
import base.UnitResult;

import channels.BufferedChannel;
import channels.SendChannel;

import collections.CollectionUtils;

import context.ContextElement;
import context.ContextKey;

import flow.SafeCollector;

import geometry.Rect;
import geometry.Value;

import graphics.Graphics;

import input.Scope;

import layout.SpacerKt;

import lists.ListUtils;

import menu.TitleHolder;

import modifier.Modifier;
import modifier.VerticalBias;

import refs.StateHolder;

import saveable.SaveRegistry;
import saveable.SaveScope;

import savers.SaverLambda;

import scopes.ScopeCoroutine;

import snapshot.ApplyObserver;
import snapshot.StateObject;

import statesets.ScatterSetWrapper;

import tasks.TaskLambda;

import transition.TransitionContent;

import unit.Constraints;
import unit.IntOffset;
import unit.IntSize;

public final class SwitchLambda2 implements SuspendCallback {
    /**
     * Selects the branch run by invoke. Values 0 to 21 have their own case, and any other value
     * runs the apply-observer branch.
     */
    public final int kind;
    /**
     * The one object each branch works on. Its runtime type must match the cast that the branch
     * for kind makes, or invoke fails with a ClassCastException.
     */
    public final Object captured;

    public SwitchLambda2(int flags, int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    public SwitchLambda2(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * Both arguments are cast per branch, so callers must pass the pair that each kind expects.
     * Most branches return UnitResult.INSTANCE; the text, anchor, match, scroll, count, offset and
     * list branches return a value.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        int mask = this.kind;
        Object result = null;
        int index = 0;
        switch (mask) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // The value is read between a balanced start and end of a replaceable group, so
                // the composer's group stack is left as it was found.
                composer.startReplaceableGroup(666084174);
                String it = ((TitleHolder) this.captured).title;
                composer.endReplaceableGroup(false);
                return it;
            }
            case 1: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                composer.startReplaceableGroup(950061013);
                // String.valueOf turns a null label into the text "null" instead of throwing.
                String label = String.valueOf(((TextClassification) this.captured).getLabel());
                composer.endReplaceableGroup(false);
                return label;
            }
            case 2: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                composer.startReplaceableGroup(-1376593684);
                String it2 = ((RemoteAction) this.captured).getTitle().toString();
                composer.endReplaceableGroup(false);
                return it2;
            }
            case 3: {
                Scope scope = (Scope) p1;
                Value value = (Value) p2;
                // Consumes the event before storing the packed value into the holder.
                scope.consume();
                ((StateHolder) this.captured).value = value.packed;
                return UnitResult.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                ((SheetContent) this.captured).render(LambdaCache.wrap(1), composer);
                return UnitResult.INSTANCE;
            }
            case 5: {
                SheetValue partial = SheetValue.PartiallyExpanded;
                SheetValue expanded = SheetValue.Expanded;
                SheetState sheetState = (SheetState) this.captured;
                IntSize mainControlsSize = (IntSize) p1;
                // Anchors are built from the largest height the constraints allow. The content's
                // own height is read from the low 32 bits of the packed IntSize.
                float fullHeight = Constraints.maxHeight(((Constraints) p2).packed);
                Map map = new LinkedHashMap();
                SheetValue state = SheetValue.Hidden;
                // Hidden always gets an anchor at the full height; for example, fullHeight 1000
                // puts Hidden at 1000.
                map.put(state, fullHeight);
                // A half-height anchor is added only when the content is taller than half the
                // space and the sheet allows a partial stop. With fullHeight 1000, content of 600
                // puts Partial at 500, while content of 300 gets no Partial anchor.
                if ((int) (mainControlsSize.packed & 0xffffffffL) > fullHeight / 2 && !sheetState.skipPartiallyExpanded) {
                    map.put(partial, fullHeight / 2.0f);
                }
                int controlsHeight = (int) (mainControlsSize.packed & 0xffffffffL);
                // Zero-height content gets no Expanded anchor. Otherwise Expanded sits at
                // fullHeight minus the content height, clamped at zero: content 600 in 1000 gives
                // 400, and content 1200 gives 0.
                if (controlsHeight != 0) {
                    map.put(expanded, Math.max(0.0f, fullHeight - controlsHeight));
                }
                AnchorMap mapAnchor = new AnchorMap(map);
                // The target comes from the current value's ordinal, falling back to anchors that
                // exist. Ordinal 0 stays Hidden, 1 prefers Expanded, and 2 prefers Partial and
                // then Expanded; each falls back to Hidden, which is always present.
                int ordinal = ((SheetValue) sheetState.draggableState.currentValue.getValue()).ordinal();
                SheetValue targetValue;
                if (ordinal == 0) {
                    targetValue = state;
                } else if (ordinal == 1) {
                    targetValue = map.containsKey(expanded) ? expanded : state;
                } else if (ordinal == 2) {
                    if (map.containsKey(partial)) {
                        targetValue = partial;
                    } else if (map.containsKey(expanded)) {
                        targetValue = expanded;
                    } else {
                        targetValue = state;
                    }
                } else {
                    // Any other ordinal reports a failure and returns null instead of a pair.
                    CoroutineLog.failNoBranch();
                    return result;
                }
                return new Pair(mapAnchor, targetValue);
            }
            case 6: {
                CoroutineLog owner = (CoroutineLog) this.captured;
                Rect rectFToBound = Graphics.toRect((RectF) p1);
                Rect otherBound = Graphics.toRect((RectF) p2);
                boolean matches;
                // Owner kind 21 accepts any overlap. Every other kind requires the second
                // rectangle to contain the first rectangle's center.
                switch (owner.kind) {
                    case 21:
                        matches = rectFToBound.overlaps(otherBound);
                        break;
                    default:
                        matches = otherBound.contains(rectFToBound.center());
                        break;
                }
                return matches;
            }
            case 7: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                ((TransitionContent) this.captured).render(LambdaCache.wrap(1), composer);
                return UnitResult.INSTANCE;
            }
            case 8: {
                RememberTracker tracker = (RememberTracker) this.captured;
                ((Integer) p1).intValue();
                // A holder is added to the leaving set, which is created on first use, and removed
                // from the tracked observers. The three type checks are independent, so an object
                // matching several of them gets each treatment.
                if (p2 instanceof RememberHolder) {
                    RememberHolder holder = (RememberHolder) p2;
                    ObjectSet objectSet = (ObjectSet) tracker.leavingSet;
                    if (objectSet == null) {
                        int marker = ArrayUtils.MARKER;
                        objectSet = new ObjectSet();
                        tracker.leavingSet = objectSet;
                    }
                    objectSet.plusAssign(holder);
                    tracker.observers.remove(holder);
                }
                if (p2 instanceof NodeLifecycleCallback) {
                    tracker.releasing((NodeLifecycleCallback) p2);
                }
                if (p2 instanceof RecomposeScope) {
                    ((RecomposeScope) p2).release();
                }
                return UnitResult.INSTANCE;
            }
            case 9: {
                Recomposer recomposer = (Recomposer) this.captured;
                Set set = (Set) p1;
                // Invalidations are recorded under stateLock, and only while the state compares at
                // or above Idle; below that, the change set is ignored.
                synchronized (recomposer.stateLock) {
                    if (((RecomposerState) recomposer.state.getValue()).compareTo(RecomposerState.Idle) >= 0) {
                        ObjectSet invalidations = recomposer.snapshotInvalidations;
                        if (set instanceof ScatterSetWrapper) {
                            ObjectSet objectSet = ((ScatterSetWrapper) set).set;
                            Object[] elements = objectSet.elements;
                            long[] metadata = objectSet.metadata;
                            // lastGroup is the final metadata word to scan. A metadata array
                            // shorter than two words means nothing is scanned.
                            int lastGroup = metadata.length - 2;
                            if (lastGroup >= 0) {
                                int group = 0;
                                // Each metadata word holds eight control bytes; a byte below 0x80 marks a filled slot.
                                while (true) {
                                    long slots = metadata[group];
                                    // A word is skipped whole when every one of its bytes has the
                                    // high bit set and the low bit clear. The right-hand constant
                                    // is the same 0x80 mask written as a signed long.
                                    if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                        // Words before lastGroup scan 8 slots, and lastGroup
                                        // itself scans 7. With lastGroup 2, group 0 gives ~(-2)
                                        // >>> 31 = 0, while group 2 gives ~0 >>> 31 = 1.
                                        int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                        for (int slot = 0; slot < slotCount; slot++) {
                                            if ((slots & 0xffL) < 128L) {
                                                // Slot s of word g maps to element index g*8+s; for
                                                // example, word 2 slot 5 is element 21.
                                                Object element = elements[(group << 3) + slot];
                                                // Non-state objects are always kept, while state
                                                // objects are kept only when isReadIn(1) holds.
                                                if (!(element instanceof StateObject) || ((StateObject) element).isReadIn(1)) {
                                                    invalidations.add(element);
                                                }
                                            }
                                            // Shifting by one byte brings the next slot's control
                                            // byte into the low eight bits.
                                            slots >>= 8;
                                        }
                                        // Only the last word scans fewer than eight slots, so this
                                        // ends the scan after that word.
                                        if (slotCount != 8) {
                                            break;
                                        }
                                    }
                                    if (group == lastGroup) {
                                        break;
                                    }
                                    group++;
                                }
                            }
                        } else {
                            // Sets of other kinds get the same filter through ordinary iteration.
                            for (Object element : set) {
                                if (element instanceof StateObject && !((StateObject) element).isReadIn(1)) {
                                    continue;
                                }
                                invalidations.add(element);
                            }
                        }
                        // deriveStateLocked runs while the lock is still held, and its result is
                        // kept for after the lock is released.
                        result = recomposer.deriveStateLocked();
                    }
                }
                // A non-null result is resumed outside the synchronized block, so the resumption
                // never runs while stateLock is held.
                if (result != null) {
                    ((CancellableContinuation) result).resumeWith(UnitResult.INSTANCE);
                }
                return UnitResult.INSTANCE;
            }
            case 10: {
                // The whole change set is sent at most once, as soon as one element is either a
                // non-state object or a state object read in 4. A set with no such element sends
                // nothing.
                SendChannel channel = (BufferedChannel) this.captured;
                Set set = (Set) p1;
                if (set instanceof ScatterSetWrapper) {
                    ObjectSet objectSet = ((ScatterSetWrapper) set).set;
                    Object[] elements = objectSet.elements;
                    long[] metadata = objectSet.metadata;
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        // Each metadata word holds eight control bytes; a byte below 0x80 marks a filled slot.
                        while (true) {
                            long slots = metadata[group];
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    if ((slots & 0xffL) < 128L) {
                                        Object element = elements[(group << 3) + slot];
                                        if (!(element instanceof StateObject) || ((StateObject) element).isReadIn(4)) {
                                            // trySend does not suspend, and returning at once
                                            // keeps a set from being sent more than once.
                                            channel.trySend(set);
                                            return UnitResult.INSTANCE;
                                        }
                                    }
                                    slots >>= 8;
                                }
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    return UnitResult.INSTANCE;
                }
                Iterable iterable = (Iterable) set;
                // An empty collection returns at once without asking for an iterator.
                if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
                    return UnitResult.INSTANCE;
                }
                Iterator iterator = iterable.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        Object element = iterator.next();
                        if (element instanceof StateObject && !((StateObject) element).isReadIn(4)) {
                            continue;
                        }
                        break;
                    }
                    return UnitResult.INSTANCE;
                }
                channel.trySend(set);
                return UnitResult.INSTANCE;
            }
            // Only the first argument is forwarded to the callback.
            case 11: {
                ((Callback) this.captured).call(p1);
                return UnitResult.INSTANCE;
            }
            case 12: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                HomeScreenKt.ActionButton((Action) this.captured, composer, LambdaCache.wrap(1));
                return UnitResult.INSTANCE;
            }
            case 13: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                HomeScreenKt.TitleText((String) this.captured, composer, LambdaCache.wrap(1));
                return UnitResult.INSTANCE;
            }
            case 14: {
                ScrollNode node = (ScrollNode) this.captured;
                float floatValue = (Float) p1;
                float floatValue2 = (Float) p2;
                // The scroll runs in a coroutine launched on the node's scope, so TRUE is returned
                // before the scroll finishes.
                Builders.launch(node.getCoroutineScope(), null, new ScrollByLambda(node, floatValue, floatValue2, null), 3);
                return Boolean.TRUE;
            }
            case 15: {
                SafeCollector collector = (SafeCollector) this.captured;
                // count accumulates over the emitting context's elements, starting from the value
                // passed in.
                int count = (Integer) p1;
                ContextElement element = (ContextElement) p2;
                ContextKey key = element.getKey();
                // parent is the collector's element under the same key, or null when the
                // collector's context lacks that key.
                ContextElement parent = collector.collectContext.get(key);
                if (key == JobKey.KEY) {
                    Job jobParent = (Job) parent;
                    Job pathChild = (Job) element;
                    // Walks up from the emitting job through scoped coroutines by their parent
                    // handles. It stops at the collector's job or at the first job that is not a
                    // scoped coroutine, and a missing handle ends the walk with null.
                    while (pathChild != null) {
                        if (pathChild == jobParent || !(pathChild instanceof ScopeCoroutine)) {
                            result = pathChild;
                            break;
                        }
                        ChildHandle handle = (ChildHandle) JobSupport.PARENT_HANDLE.get((ScopeCoroutine) pathChild);
                        if (handle != null) {
                            pathChild = handle.getParent();
                            continue;
                        }
                        pathChild = null;
                    }
                    // Emission is allowed only when the walk ends on the collector's job. When
                    // both are null, no error is raised.
                    if (result != jobParent) {
                        String message = ("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + result + ", expected child of " + jobParent
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString();
                        throw new IllegalStateException(message);
                    }
                    if (jobParent != null) {
                        // A job key adds one only when the collector has a job.
                        count++;
                    }
                } else if (element != parent) {
                    // A mismatch under any other key sets Integer.MIN_VALUE. Later increments keep
                    // the count negative; for example, MIN_VALUE + 3 is still below zero.
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return count;
            }
            case 16: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                SpacerKt.Spacer((Modifier) this.captured, composer, LambdaCache.wrap(1));
                return UnitResult.INSTANCE;
            }
            case 17: {
                VerticalBias alignment = (VerticalBias) this.captured;
                IntSize mainControlsSize = (IntSize) p1;
                // Takes half the low 32 bits of the size, then y = round((1 + bias) * half). A
                // height of 200 gives y 0 at bias -1, 100 at bias 0 and 200 at bias 1.
                float halfHeight = (int) (mainControlsSize.packed & 0xffffffffL) / 2.0f;
                // x is zero in the high 32 bits and y is masked into the low 32 bits, so a
                // negative y keeps its bits without spilling into x.
                long packedOffset = (long) 0 << 32 | Math.round((1 + alignment.bias) * halfHeight) & 0xffffffffL;
                return new IntOffset(packedOffset);
            }
            case 18: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                SelectionMenu.render((MenuContent) this.captured, composer, LambdaCache.wrap(1));
                return UnitResult.INSTANCE;
            }
            // The drag delta is forwarded to the observer still packed.
            case 19: {
                Scope scope = (Scope) p1;
                ((DragObserver) this.captured).onDrag(((Value) p2).packed);
                return UnitResult.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                ((HandleContent) this.captured).render(LambdaCache.wrap(1), composer);
                return UnitResult.INSTANCE;
            }
            case 21: {
                SaveScope saveScope = (SaveScope) p1;
                // The saver turns the value into a list. When a registry exists, each non-null
                // item must pass its canBeSaved check, or an IllegalArgumentException names the
                // item's index.
                List list = (List) ((SaverLambda) this.captured).invoke(saveScope, p2);
                int size = list.size();
                for (; index < size; index++) {
                    Object item = list.get(index);
                    if (item != null) {
                        SaveRegistry registry = saveScope.registry;
                        if (registry != null && !registry.canBeSaved(item)) {
                            String message = ("item at index " + index + " can't be saved: " + item).toString();
                            throw new IllegalArgumentException(message);
                        }
                    }
                }
                // An empty list yields null; otherwise a new ArrayList copy is returned.
                return !list.isEmpty() ? new ArrayList<>(list) : result;
            }
            default: {
                ApplyObserver observer = (ApplyObserver) this.captured;
                Set addedNotifications = (Set) p1;
                // pendingChanges holds null, one Set, or a List of sets, and the new set is merged
                // in without locking.
                AtomicReference pendingChanges = observer.pendingChanges;
                retry:
                while (true) {
                    Object current = pendingChanges.get();
                    Collection collection;
                    // A null value becomes the new set itself, a single Set becomes a two-set
                    // list, and a List gets the set appended; for example, [A] plus B gives [A,
                    // B].
                    if (current == null) {
                        collection = (Collection) addedNotifications;
                    } else if (current instanceof Set) {
                        collection = ListUtils.listOfSets(new Set[]{(Set) current, addedNotifications});
                    } else {
                        // Any other stored type is reported as an unexpected notification, and
                        // null is returned.
                        if (!(current instanceof List)) {
                            RuntimeErrors.composeRuntimeError("Unexpected notification");
                            CoroutineLog.failUnexpected();
                            return result;
                        }
                        collection = CollectionUtils.plus((Collection) current, ListUtils.singletonList(addedNotifications));
                    }
                    // If the swap fails because another thread changed the reference, the merge
                    // restarts from a fresh read. If the value still matches, only the swap is
                    // retried.
                    while (!pendingChanges.compareAndSet(current, collection)) {
                        if (pendingChanges.get() != current) {
                            continue retry;
                        }
                    }
                    // A task is handed to the observer's executor only when drain returns true.
                    if (observer.drain()) {
                        observer.executor.execute(new TaskLambda(26, observer));
                    }
                    result = UnitResult.INSTANCE;
                    return result;
                }
            }
        }
    }
}
