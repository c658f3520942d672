/*
 * Unit-tests the static rules in PasswordCheckDialog.MemberPasswordRule without opening a dialog.
 * needsCheck is false for a null member, a null password and an empty password, and true for a
 * stored MD5. matches accepts plain text whose MD5 equals the stored value. It rejects wrong text,
 * a stored value equal to the plain text itself, and a null stored value.
 */
package com.nortania.acumen.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.utils.MD5Utils;

import org.junit.Test;

/**
 * 会员密码校验规则：会员未设密码直接通过；设了密码时输入的明文经 MD5 后须与保存的一致
 */
public class PasswordCheckDialogTest {

	@Test
	public void onlyMemberWithPasswordIsAsked() {
		assertFalse(PasswordCheckDialog.MemberPasswordRule.needsCheck(null));
		MemberInfoEntity member = new MemberInfoEntity();
		assertFalse(PasswordCheckDialog.MemberPasswordRule.needsCheck(member));
		member.setPassword("");
		assertFalse(PasswordCheckDialog.MemberPasswordRule.needsCheck(member));
		member.setPassword(MD5Utils.md5("123456"));
		assertTrue(PasswordCheckDialog.MemberPasswordRule.needsCheck(member));
	}

	@Test
	public void enteredPasswordMustMatchStoredMd5() {
		String stored = MD5Utils.md5("123456");
		assertTrue(PasswordCheckDialog.MemberPasswordRule.matches("123456", stored));
		assertFalse(PasswordCheckDialog.MemberPasswordRule.matches("654321", stored));
		assertFalse(PasswordCheckDialog.MemberPasswordRule.matches("123456", "123456"));
		assertFalse(PasswordCheckDialog.MemberPasswordRule.matches("123456", null));
	}
}
