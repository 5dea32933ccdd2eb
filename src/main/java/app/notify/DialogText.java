/*
 * Plain holder for a dialog's title, message and two button labels.
 */
package app.notify;

public class DialogText {

		public String positiveLabel;
		public String negativeLabel;

		public String title;
		public String message;

		public DialogText() {
		}

}
