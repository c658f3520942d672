/*
 * Maps one row of the hot_key table to a JPA entity that binds an action, keyed by its text
 * identifier, to a key code, a modifier value and the shortcut's display text. It can be built
 * empty or filled in one constructor call.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 快捷键表
@Entity
@Table(name = "hot_key")
public class HotKeyEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 动作标识
    @Id
    @Column(name = "action_key")
    private String actionKey;

    // 动作名称
    @Column(name = "action_name")
    private String actionName;

    // 键码
    @Column(name = "key_code")
    private Integer keyCode;

    // 修饰键
    @Column(name = "modifiers")
    private Integer modifiers;

    // 快捷键文本
    @Column(name = "hot_key_name")
    private String hotKeyName;

    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Integer getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(Integer keyCode) {
        this.keyCode = keyCode;
    }

    public Integer getModifiers() {
        return modifiers;
    }

    public void setModifiers(Integer modifiers) {
        this.modifiers = modifiers;
    }

    public String getHotKeyName() {
        return hotKeyName;
    }

    public void setHotKeyName(String hotKeyName) {
        this.hotKeyName = hotKeyName;
    }

    /**
     * JPA needs a no-argument constructor to create instances when it loads rows, and Java
     * supplies none once another constructor is declared, so this empty one must stay.
     */
    public HotKeyEntity() {
    }

    /**
     * Assigns all five fields directly with no checks, so hotKeyName is not derived from keyCode
     * and modifiers and can disagree with them.
     */
    public HotKeyEntity(String actionKey, String actionName, Integer keyCode, Integer modifiers, String hotKeyName) {
        this.actionKey = actionKey;
        this.actionName = actionName;
        this.keyCode = keyCode;
        this.modifiers = modifiers;
        this.hotKeyName = hotKeyName;
    }
}
