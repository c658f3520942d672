/*
 * A button that carries one entity of type T, set at construction and read back with getEntity().
 */
package com.nortania.swing;

/**
 * 	@description 实体按钮
 */
public class JEntityButton<T> extends JButton {
    T entity;

    public JEntityButton(T entity) {
        super();
        this.entity = entity;
    }
    public T getEntity(){
        return entity;
    }
    /**
     * Returns the event source cast to a JEntityButton, or null when it is not one.
     */
    public static <E> JEntityButton<E> getButton(Class<E> clazz, Object sources) {
        if (sources instanceof JEntityButton) {
            return (JEntityButton<E>) sources;
        }
        return null;
    }
}
