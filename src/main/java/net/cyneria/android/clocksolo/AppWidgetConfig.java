package net.cyneria.android.clocksolo;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Base configuration screen for a new widget. Subclasses set the layout, the number of styles
 * (count) and the widget type in onCreateLayout, and build a preview into view in onUpdateLayout.
 * actualizaVista moves the style index and swaps the preview; it is also called from onTick
 * through the static single while the activity is resumed. onClickOk saves the choices as a Clock,
 * draws the widget and returns its id.
 */
public class AppWidgetConfig extends Activity {

    protected int wid = AppWidgetManager.INVALID_APPWIDGET_ID;
    
    protected TextView text;
    protected Spinner spin;
    protected ViewGroup grupo;
    
    protected View view = null;
    
    protected int actual = 0;
    protected int count = 0;
    protected int tipo;

    CheckBox h24;
    
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Find the widget instance data sent to this activity by the launch intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// Without a valid id, onClickOk does nothing and the activity stays open.
        	wid = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Must run before the findViewById calls below, because it sets the content view.
        onCreateLayout();

        text  = findViewById(R.id.Actual);
        grupo = findViewById(R.id.Contenido);

        spin  = findViewById(R.id.launcher);
        
        h24 = findViewById(R.id.format_24);
        h24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				actualizaVista(0);
			}
		});
        actualizaVista(0);
        
        Servicio.startService(this);
    }

    protected void onCreateLayout() {
    	// vacio
    }
    
    protected void onUpdateLayout() {
    	// vacio
    }
    
    @Override
    protected void onPause() {
    	// Cleared on pause, so minute ticks do not redraw a screen that is not shown.
    	single = null;
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	single = this;
    }
    
    public static AppWidgetConfig single = null;
    
	public static void onTick() {
		AppWidgetConfig este = single;
		if( este != null ) {
			este.actualizaVista(0);
		}
	}

    
	public void onClickBack(View v) {
		actualizaVista(-1);
	}

	public void onClickNext(View v) {
		actualizaVista(1);
	}
    
	public synchronized void actualizaVista(int incremento) {
		
		actual += incremento;
		
		// Clamps actual to 0..count-1: with count 3 and actual 2, a +1 gives 3, which is pulled
		// back to 2.
		if(actual >= count) actual = count - 1;
		if(actual < 0 ) actual = 0;
		
		text.setText( "" + ( actual + 1 ) + " / " + count ); 
		
		if( view!=null ) {
			// The old preview is removed first, so the group holds at most one child added here; a
			// subclass that leaves view null shows no preview.
			grupo.removeView(view);
			view = null;
		}
		
		onUpdateLayout();
		
		if( view != null ) {			
			grupo.addView( view );
		}
	}

    public void onClickOk(View v) {
    	if( wid != AppWidgetManager.INVALID_APPWIDGET_ID ) {

    		Clock c = new Clock();
    		
    		c.wid = wid;
    		c.tipo = tipo;
    		c.subtipo = actual;
    		c.launch = spin.getSelectedItemPosition();
    		c.h24 = h24.isChecked();
    		
    		c.saveClock( this );
			c.ponerVistaRemota(this);

			Servicio.startService(this);
    		
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
            setResult(RESULT_OK, resultValue);
            finish();
		}
    }	
}
