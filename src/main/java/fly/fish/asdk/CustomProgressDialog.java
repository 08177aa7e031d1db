/*
 * Builds a title-less, centred loading dialog from a layout found by name at runtime, and spins
 * the image inside it with a linear rotation animation whenever the dialog's window focus changes.
 * createDialog must be called first. It stores the new instance in a static field, and the focus
 * handler does nothing while that field is null. setMessage then fills the text view, if the
 * layout has one.
 */
package fly.fish.asdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

/**
* 自定义ProgressDialog
* 
*/
public class CustomProgressDialog extends Dialog {
	/**
	 * Holds the most recently created dialog, and each createDialog call replaces it.
	 * onWindowFocusChanged only checks it for null, so once any dialog has been built, the check
	 * passes for every instance.
	 */
	private static CustomProgressDialog customProgressDialog = null;

	private Context context = null;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressDialog(Context context,int theme) {
		super(context, theme);
	}
	
	/**
	 * 自定义dialog创建
	 * 
	 * @param context
	 * @return
	 */
	public static CustomProgressDialog createDialog(Context context) {
		// The layout is looked up by name in the host package at runtime, so it must exist there
		// under this name; getIdentifier gives 0 if it does not.
		int resourId=context.getResources().getIdentifier("customprogressdialog", "layout", context.getPackageName());
		// Theme 0 makes Dialog fall back to the context's default dialog theme.
		customProgressDialog = new CustomProgressDialog(context, 0);
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customProgressDialog.setContentView(resourId);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}

    /** 
     * 当窗口焦点改变时调用 
     */  
    public void onWindowFocusChanged(boolean hasFocus) {  
        if (customProgressDialog == null) {  
            return;  
        }  
        // This runs on focus gain and on focus loss alike, so the animation is loaded and
        // restarted each time. The image and animation ids are resolved by name, like the layout.
        int loadingImageViewId=getContext().getResources().getIdentifier("loadingImageView", "id", getContext().getPackageName());
        int djasdk_load = getContext().getResources().getIdentifier("djasdk_load", "anim", getContext().getPackageName());
        ImageView imageView = (ImageView) findViewById(loadingImageViewId);  
        Animation rotate = AnimationUtils.loadAnimation(getContext(), djasdk_load); 
	         LinearInterpolator lin = new LinearInterpolator(); 
	         rotate.setInterpolator(lin); 
	         imageView.startAnimation(rotate);
    }  
    
    /** 
     * 设置加载提示文字
     *  
     * @param strMessage 
     * @return 
     */  
    public CustomProgressDialog setMessage(String strMessage) {  
        
        // If the layout has no text view under this name, the message is skipped without error.
        // Returning this lets the call be chained after createDialog.
        int id_tv_loadingmsg = getContext().getResources().getIdentifier("id_tv_loadingmsg", "id", getContext().getPackageName());  
        TextView tvMsg = (TextView) findViewById(id_tv_loadingmsg);  
        if (tvMsg != null) {  
            tvMsg.setText(strMessage);  
        }  
          
        return this;  
    } 
    
    /**
     * Returns this without changing the dialog, so callers can chain it.
     */
    public CustomProgressDialog setTitile(String strMessage) {  
        return this;  
    } 
	
}
