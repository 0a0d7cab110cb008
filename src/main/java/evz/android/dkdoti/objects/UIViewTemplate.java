/*
 * Groups the header, body and footer views of one screen section behind plain getters and setters.
 */
package evz.android.dkdoti.objects;

import android.view.View;
import android.widget.LinearLayout;

public class UIViewTemplate {
	
	private LinearLayout llHeader;
	/**
	 * The body is typed as any View in the constructor and getter, but setLlBody only accepts a
	 * LinearLayout.
	 */
	private View llBody;
	private LinearLayout llFooter;
	
	public UIViewTemplate(){}
	
	public UIViewTemplate(LinearLayout llHeader, View llBody, LinearLayout llFooter) {
		
		this.llHeader = llHeader;
		this.llBody = llBody;
		this.llFooter = llFooter; 
	}
	
	public LinearLayout getLlHeader() {
		return llHeader;
	}
	
	public void setLlHeader(LinearLayout llHeader) {
		this.llHeader = llHeader;
	}
	
	public View getLlBody() {
		return llBody;
	}
	
	public void setLlBody(LinearLayout llBody) {
		this.llBody = llBody;
	}
	
	public LinearLayout getLlFooter() {
		return llFooter;
	}
	
	public void setLlFooter(LinearLayout llFooter) {
		this.llFooter = llFooter;
	}	
}
