/*
 * Dialog type with no members of its own; JDialog defaults apply.
 */
package frame;

import javax.swing.JDialog;

public class AddFoodDialog extends JDialog {
}
