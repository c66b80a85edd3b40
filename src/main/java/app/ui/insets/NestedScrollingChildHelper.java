/*
 * Child side of nested scrolling for one view. startNestedScroll walks up the ancestors until one
 * accepts and stores it per type: 0 in touchNestedScrollParent, 1 in nonTouchNestedScrollParent.
 * The dispatch methods forward pre-scroll, scroll and fling to that stored parent and report how
 * far the view moved in its window. stopNestedScroll notifies the parent and forgets it. Parents
 * implementing NestedScrollParent get typed calls; other parents are called through
 * ViewParentHelper for type 0 only. Dispatches return false when nesting is disabled or no parent
 * is stored for the type.
 */
package app.ui.insets;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {
    public ViewParent nonTouchNestedScrollParent;
    public boolean nestedScrollingEnabled;
    public ViewParent touchNestedScrollParent;
    /**
     * Scratch array that is allocated on first use and reused when a caller passes no consumed
     * array.
     */
    public int[] tempNestedScrollConsumed;
    public final View view;

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    public boolean dispatchNestedFling(float f, float f2, boolean z) {
        if (!this.nestedScrollingEnabled) {
            return false;
        }
        // Flings always go to the type 0 parent. The result is the parent's answer, or false when
        // there is no parent or the callback is missing.
        ViewParent nestedScrollingParent = getNestedScrollingParent(0);
        if (nestedScrollingParent != null) {
            try {
                return ViewParentHelper.onNestedFling(nestedScrollingParent, this.view, f, f2, z);
            } catch (AbstractMethodError e) {
                // The parent does not implement the callback
                nestedScrollingParent.toString();
                return false;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float f, float f2) {
        if (!this.nestedScrollingEnabled) {
            return false;
        }
        ViewParent nestedScrollingParent = getNestedScrollingParent(0);
        if (nestedScrollingParent != null) {
            try {
                return ViewParentHelper.onNestedPreFling(nestedScrollingParent, this.view, f, f2);
            } catch (AbstractMethodError e) {
                // The parent does not implement the callback
                nestedScrollingParent.toString();
                return false;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int i, int i2, int[] iArr, int[] iArr2, int i3) {
        if (!this.nestedScrollingEnabled) {
            return false;
        }
        ViewParent nestedScrollingParent = getNestedScrollingParent(i3);
        if (nestedScrollingParent == null) {
            return false;
        }
        // When both dx and dy are 0 the parent is not called, the offset is zeroed and false is
        // returned.
        if (i != 0 || i2 != 0) {
            int i4 = 0;
            int i5 = 0;
            if (iArr2 != null) {
                // The window position is taken before the parent runs so the offset can be
                // computed afterwards. For example, y 300 before and 280 after gives an offset of
                // [0, -20].
                this.view.getLocationInWindow(iArr2);
                i4 = iArr2[0];
                i5 = iArr2[1];
            }
            int[] iArr3 = iArr;
            if (iArr == null) {
                if (this.tempNestedScrollConsumed == null) {
                    this.tempNestedScrollConsumed = new int[2];
                }
                iArr3 = this.tempNestedScrollConsumed;
            }
            // Consumed starts at zero, so the result shows only what this parent took.
            iArr3[0] = 0;
            iArr3[1] = 0;
            if (nestedScrollingParent instanceof NestedScrollParent) {
                ((NestedScrollParent) nestedScrollingParent).onNestedPreScroll(this.view, i, i2, iArr3, i3);
            } else if (i3 == 0) {
                try {
                    ViewParentHelper.onNestedPreScroll(nestedScrollingParent, this.view, i, i2, iArr3);
                } catch (AbstractMethodError e) {
                    // The parent does not implement the callback
                    nestedScrollingParent.toString();
                }
            }
            if (iArr2 != null) {
                this.view.getLocationInWindow(iArr2);
                iArr2[0] = iArr2[0] - i4;
                iArr2[1] = iArr2[1] - i5;
            }
            // True if the parent consumed any distance on either axis.
            return (iArr3[0] == 0 && iArr3[1] == 0) ? false : true;
        }
        if (iArr2 != null) {
            iArr2[0] = 0;
            iArr2[1] = 0;
        }
        return false;
    }

    /**
     * Reports the window offset in iArr. iArr2 collects the consumed distance.
     */
    public void dispatchNestedScroll(int i, int i2, int i3, int i4, int[] iArr, int i5, int[] iArr2) {
        dispatchNestedScrollInternal(i, i2, i3, i4, iArr, i5, iArr2);
    }

    public boolean dispatchNestedScrollInWindow(int i, int i2, int i3, int i4, int[] iArr) {
        // Uses type 0 and no consumed array, so the helper's scratch array is used.
        return dispatchNestedScrollInternal(i, i2, i3, i4, iArr, 0, null);
    }

    /**
     * i and i2 are the distances the child consumed, i3 and i4 the unconsumed distances, and i5
     * the type. The result is true whenever a parent exists and any of the four distances is
     * nonzero, whatever the parent did with them.
     */
    public final boolean dispatchNestedScrollInternal(int i, int i2, int i3, int i4, int[] iArr, int i5, int[] iArr2) {
        if (!this.nestedScrollingEnabled) {
            return false;
        }
        ViewParent nestedScrollingParent = getNestedScrollingParent(i5);
        if (nestedScrollingParent == null) {
            return false;
        }
        if (i != 0 || i2 != 0 || i3 != 0 || i4 != 0) {
            int i6 = 0;
            int i7 = 0;
            if (iArr != null) {
                this.view.getLocationInWindow(iArr);
                i6 = iArr[0];
                i7 = iArr[1];
            }
            int[] iArr3 = iArr2;
            if (iArr2 == null) {
                if (this.tempNestedScrollConsumed == null) {
                    this.tempNestedScrollConsumed = new int[2];
                }
                iArr3 = this.tempNestedScrollConsumed;
                // Only the scratch array is zeroed here. A caller's array keeps its contents, and
                // the parent's consumption is added to them.
                iArr3[0] = 0;
                iArr3[1] = 0;
            }
            if (nestedScrollingParent instanceof NestedScrollParentWithConsumed) {
                ((NestedScrollParentWithConsumed) nestedScrollingParent).onNestedScroll(this.view, i, i2, i3, i4, i5, iArr3);
            } else {
                // A parent without the consumed callback is counted as taking all unconsumed
                // distance. For example, consumed [0, 5] with dyUnconsumed 12 becomes [0, 17].
                iArr3[0] = iArr3[0] + i3;
                iArr3[1] = iArr3[1] + i4;
                if (nestedScrollingParent instanceof NestedScrollParent) {
                    ((NestedScrollParent) nestedScrollingParent).onNestedScroll(this.view, i, i2, i3, i4, i5);
                } else if (i5 == 0) {
                    try {
                        ViewParentHelper.onNestedScroll(nestedScrollingParent, this.view, i, i2, i3, i4);
                    } catch (AbstractMethodError e) {
                        // The parent does not implement the callback
                        nestedScrollingParent.toString();
                    }
                }
            }
            if (iArr != null) {
                this.view.getLocationInWindow(iArr);
                iArr[0] = iArr[0] - i6;
                iArr[1] = iArr[1] - i7;
            }
            return true;
        }
        if (iArr != null) {
            iArr[0] = 0;
            iArr[1] = 0;
        }
        return false;
    }

    /**
     * Any type other than 0 or 1 has no slot, so dispatches for it return false.
     */
    public final ViewParent getNestedScrollingParent(int i) {
        if (i == 0) {
            return this.touchNestedScrollParent;
        }
        if (i == 1) {
            return this.nonTouchNestedScrollParent;
        }
        return null;
    }

    public boolean hasNestedScrollingParent(int i) {
        return getNestedScrollingParent(i) != null;
    }

    public boolean startNestedScroll(int i, int i2) {
        // A parent already stored for this type is kept without asking again.
        if (hasNestedScrollingParent(i2)) {
            return true;
        }
        if (this.nestedScrollingEnabled) {
            ViewParent parent = this.view.getParent();
            // view tracks the ancestor View directly below the current parent and is passed as the
            // child, while this.view is always the target. Non-View parents do not advance it.
            View view = this.view;
            for (; parent != null; parent = parent.getParent()) {
                boolean z = false;
                boolean z2 = parent instanceof NestedScrollParent;
                if (z2) {
                    z = ((NestedScrollParent) parent).onStartNestedScroll(view, this.view, i, i2);
                } else if (i2 == 0) {
                    try {
                        z = ViewParentHelper.onStartNestedScroll(parent, view, this.view, i);
                    } catch (AbstractMethodError e) {
                        // The parent does not implement the callback
                        parent.toString();
                    }
                }
                // The first accepting ancestor ends the walk. It is stored only for type 0 or 1,
                // but true is returned for any type.
                if (z) {
                    if (i2 == 0) {
                        this.touchNestedScrollParent = parent;
                    } else if (i2 == 1) {
                        this.nonTouchNestedScrollParent = parent;
                    }
                    if (z2) {
                        ((NestedScrollParent) parent).onNestedScrollAccepted(view, this.view, i, i2);
                    } else if (i2 == 0) {
                        try {
                            ViewParentHelper.onNestedScrollAccepted(parent, view, this.view, i);
                        } catch (AbstractMethodError e2) {
                            // The parent does not implement the callback
                            parent.toString();
                        }
                    }
                    return true;
                } else if (parent instanceof View) {
                    view = (View) parent;
                }
            }
        }
        return false;
    }

    public void stopNestedScroll(int i) {
        ViewParent nestedScrollingParent = getNestedScrollingParent(i);
        if (nestedScrollingParent != null) {
            if (nestedScrollingParent instanceof NestedScrollParent) {
                ((NestedScrollParent) nestedScrollingParent).onStopNestedScroll(this.view, i);
            } else if (i == 0) {
                try {
                    ViewParentHelper.onStopNestedScroll(nestedScrollingParent, this.view);
                } catch (AbstractMethodError e) {
                    // The parent does not implement the callback
                    nestedScrollingParent.toString();
                }
            }
            // The parent is notified before its slot is cleared, so the next startNestedScroll
            // searches the tree again.
            if (i == 0) {
                this.touchNestedScrollParent = null;
            } else if (i == 1) {
                this.nonTouchNestedScrollParent = null;
            }
        }
    }
}
