/*
 * Swing focus traversal policy that defers to LayoutFocusTraversalPolicy and, only when a lookup
 * throws ClassCastException, falls back to a depth-first scan of the container's children. The
 * first, default and after lookups fall back to the first focusable component, while the last and
 * before lookups fall back to the last one. As a result, the after and before fallbacks restart at
 * one end of the cycle instead of moving relative to aComponent.
 */
package com.nortania.acumen.ui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * 安全的焦点遍历策略：
 * 覆盖 LayoutFocusTraversalPolicy 的遍历方法，在捕获到 ClassCastException 时
 * 采用自定义的遍历策略，规避焦点查找过程中发生的该异常。
 */
public class SafeFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

    @Override
    public Component getFirstComponent(Container focusCycleRoot) {
        try {
            return super.getFirstComponent(focusCycleRoot);
        } catch (ClassCastException e) {
            // 采用自定义的查找方式代替默认遍历
            return firstFocusableComponent(focusCycleRoot);
        }
    }

    @Override
    public Component getLastComponent(Container focusCycleRoot) {
        try {
            return super.getLastComponent(focusCycleRoot);
        } catch (ClassCastException e) {
            return lastFocusableComponent(focusCycleRoot);
        }
    }

    
    @Override
    public Component getDefaultComponent(Container focusCycleRoot) {
        try {
            return super.getDefaultComponent(focusCycleRoot);
        } catch (ClassCastException e) {
            return firstFocusableComponent(focusCycleRoot);
        }
    }
    
    @Override
    public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        try {
            return super.getComponentAfter(focusCycleRoot, aComponent);
        } catch (ClassCastException e) {
            // The fallback ignores aComponent, so a failed forward lookup restarts at the first
            // focusable component instead of the one after aComponent.
            return firstFocusableComponent(focusCycleRoot);
        }
    }
    
    @Override
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        try {
            return super.getComponentBefore(focusCycleRoot, aComponent);
        } catch (ClassCastException e) {
            return lastFocusableComponent(focusCycleRoot);
        }
    }

    /**
     * 自定义查找第一个可聚焦的组件，深度遍历所有子组件。
     */
    private Component firstFocusableComponent(Container root) {
        // A missing or non-showing root yields null, meaning there is no component to focus, and
        // its children are not scanned.
        if (root == null || !root.isShowing()) {
            return null;
        }
        Component[] components = root.getComponents();
        for (Component c : components) {
            Component result = findFocusable(c, false);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * 自定义查找最后一个可聚焦的组件，深度遍历所有子组件（以倒序方式查找）。
     */
    private Component lastFocusableComponent(Container root) {
        if (root == null || !root.isShowing()) {
            return null;
        }
        Component[] components = root.getComponents();
        // Scans from the last child backwards and passes reverse down, so every nested level is
        // also searched from the end.
        for (int i = components.length - 1; i >= 0; i--) {
            Component result = findFocusable(components[i], true);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * 递归查找可聚焦的组件。
     * @param c 当前组件
     * @param reverse 是否采用逆序遍历（用于查找最后一个可聚焦组件）
     */
    private Component findFocusable(Component c, boolean reverse) {
        // A hidden, disabled or undisplayable component cuts off its whole subtree, even children
        // that would qualify on their own.
        if (c == null || !c.isDisplayable() || !c.isVisible() || !c.isEnabled()) {
            return null;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                // Mirrors the index in reverse mode: with 3 children, i = 0, 1, 2 visits 2, 1, 0.
                int index = reverse ? children.length - 1 - i : i;
                Component result = findFocusable(children[index], reverse);
                if (result != null) {
                    return result;
                }
            }
        }
        // Children are tried before the container itself, so a focusable panel is returned only
        // when none of its descendants qualifies, in either direction.
        return c.isFocusable() ? c : null;
    }
}
