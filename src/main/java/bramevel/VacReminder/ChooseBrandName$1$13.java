/*
 * Dialog button listener holding its enclosing ChooseBrandName$1 instance; clicking runs no code.
 */
package bramevel.VacReminder;

import android.content.DialogInterface;

class ChooseBrandName$1$13 implements DialogInterface.OnClickListener {
    final ChooseBrandName$1 outer;
    
    ChooseBrandName$1$13(ChooseBrandName$1 outer) {
        this.outer = outer;
    }

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
