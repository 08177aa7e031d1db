/*
 * Shows either a service-terms text or a privacy text in a screen whose layout and views are
 * looked up by resource name at runtime. The text comes from the launching intent's "fuwu" and
 * "yinsi" extras, or from strings cached through Appconstants under the same keys. The "text"
 * extra decides which title and body pair is visible.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class TextActivity extends Activity
{
  private ImageButton back;
  /**
   * 1 shows the service section and 2 the privacy section; any other value keeps the layout's own
   * visibility.
   */
  private int key = 1;
  private TextView text_fu;
  private TextView text_yinsi;
  private TextView yinsi_title;

  private TextView fuwu_title;

  private void setListener()
  {
    this.back.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        TextActivity.this.finish();
      }
    });
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // getIdentifier resolves names at runtime instead of through a generated R class; a name it
    // can't find yields 0.
    int layoutId = getResources().getIdentifier("activity_text", "layout", getPackageName());
    int backId = getResources().getIdentifier("back", "id", getPackageName());
    int textFuId = getResources().getIdentifier("text_fu", "id", getPackageName());
    int textYinsiId = getResources().getIdentifier("text_yinsi", "id", getPackageName());

    int fuwuTitleId = getResources().getIdentifier("fuwu_title", "id", getPackageName());
    int yinsiTitleId = getResources().getIdentifier("yinsi_title", "id", getPackageName());


    setContentView(layoutId);
    this.back = ((ImageButton)findViewById(backId));
    this.text_fu = ((TextView)findViewById(textFuId));
    this.text_yinsi = ((TextView)findViewById(textYinsiId));
    this.fuwu_title=((TextView)findViewById(fuwuTitleId));
    this.yinsi_title=((TextView)findViewById(yinsiTitleId));

    setListener();
    Intent intent = getIntent();
    this.key = intent.getIntExtra("text", 1);
    String fuwuText = intent.getStringExtra("fuwu");
    String yinsiText = intent.getStringExtra("yinsi");
    // The fallback applies only when both extras are missing; if just one is given, the other
    // stays null and its TextView shows empty.
    if ((fuwuText == null) && (yinsiText == null))
    {
      fuwuText = Appconstants.getShowText("fuwu");
      yinsiText = Appconstants.getShowText("yinsi");
    }

    this.text_fu.setText(fuwuText);
    this.text_yinsi.setText(yinsiText);
    if (this.key == 1){
      this.fuwu_title.setVisibility(View.VISIBLE);
      this.text_fu.setVisibility(View.VISIBLE);
      this.yinsi_title.setVisibility(View.GONE);
      this.text_yinsi.setVisibility(View.GONE);
    }
    else if(this.key == 2){
      this.text_fu.setVisibility(View.GONE);
      this.fuwu_title.setVisibility(View.GONE);
      this.yinsi_title.setVisibility(View.VISIBLE);
      this.text_yinsi.setVisibility(View.VISIBLE);
    }
  }
}
