/*
 * Hosts the bubble-level screen: on creation it restores the saved dimension count, puts the level
 * fragment in the fragment container and, while the licence is not accepted, stacks the licence
 * fragment over it. The views read getDimensionCount to choose their drawing mode, and one menu
 * item flips that count between 1 and 2, saves it and shows or hides the digital readings on the
 * level fragment. Another menu item opens a dialog with the package version.
 */
package utilitaires.vd63.NiveauBulle;

import resources.DrawableResources;
import resources.IdResources;
import resources.LayoutResources;
import resources.MenuResources;
import resources.StringResources;

import licence.LicenceFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Main activity for the bubble level application.
 * 
 */
public class Niveau extends FragmentActivity{

	/**
	 * Set in onCreate and used by the menu handler to pause, switch and resume the display.
	 */
	private LevelFragment levelFragment;
	/**
	 * Holds 1 or 2; the menu handler toggles and stores it, and onCreate reads it back with 1 as
	 * the default.
	 */
	private int dimensionCount = 1;
	
	public LevelFragment getLevelFragment(){
		return levelFragment;
	}
	public int getDimensionCount(){
		return dimensionCount;
	}
	
	private static final void dismissDialog(DialogInterface dialog, int id){
		dialog.dismiss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences savedPreferences = getPreferences(MODE_PRIVATE);
		dimensionCount = savedPreferences.getInt("Nombre dimensions", 1);
		
		setContentView(LayoutResources.activity_niveau);
		
		// Find the fragment controlling the rendering.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		// Looking up by tag reuses a fragment the manager already holds, as after recreation,
		// rather than creating a second one.
		levelFragment = (LevelFragment) getSupportFragmentManager().findFragmentByTag("Fragment niveau");
		
		if(levelFragment == null){
			levelFragment = new LevelFragment();
		}
		
		transaction.replace(IdResources.fragmentContainer, levelFragment, "Fragment niveau");
		transaction.commit();
		
		// Add the license agreement if it has not yet been accepted.
		LicenceFragment licenceFragment = new LicenceFragment();
		
		licenceFragment.setActivity(this);
		
		// The licence replaces the level fragment; because it is on the back stack, Back pops it
		// and the level fragment returns.
		if(!licenceFragment.isLicenceAccepted()){
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(IdResources.fragmentContainer, licenceFragment, "Licence");
			transaction.addToBackStack("Licence");
			transaction.commit();
		}
	}
	
	// Inflate the options menu.
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuResources.activity_niveau, menu);
		
		return true;
	}
	
	// React to menu selections.
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == IdResources.menuItem_nombreColonnes){
			// The mode switch is bracketed by pauseDisplay and resumeDisplay; apply then writes
			// the new count in the background.
			levelFragment.pauseDisplay();
			
			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
			
			if(dimensionCount == 1){
				dimensionCount = 2;
				editor.putInt("Nombre dimensions", dimensionCount);
				levelFragment.showDigitalReadings();
			} else {
				dimensionCount = 1;
				editor.putInt("Nombre dimensions", dimensionCount);
				levelFragment.hideDigitalReadings();
			}
			
			levelFragment.resumeDisplay();
			editor.apply();
		}
		
		if(item.getItemId() == IdResources.menuItem_version){
			byte[] eolBytes = {13, 10};
			PackageManager packageManager = getPackageManager();
			String versionString = "inconnue";
			try {
				PackageInfo pi = packageManager.getPackageInfo("utilitaires.vd63.NiveauBulle", PackageManager.GET_META_DATA);
				// The fallback "inconnue" stays when the lookup throws; otherwise, for versionName
				// 1.2 and code 7, this gives "1.2 code #7".
				versionString = pi.versionName + " code #" + pi.getLongVersionCode();
			} catch (PackageManager.NameNotFoundException nnfe) {
			}
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getResources().getString(StringResources.pasVersion_titre));
			LayoutInflater inflater = getLayoutInflater();
			// The container only supplies layout parameters; with attachToRoot false the view is
			// handed to the dialog instead.
			View popupView = inflater.inflate(LayoutResources.popup_version, findViewById(IdResources.fragmentContainer), false);
			
			alert.setView(popupView);
			alert.setIcon(getResources().getDrawable(DrawableResources.logo, null));
			
			String messageString = getResources().getString(StringResources.pasVersion_copyright) + (new String(eolBytes)) +
									"   Version " + versionString + (new String(eolBytes)) + (new String(eolBytes));
				
			TextView message = popupView.findViewById(IdResources.texteInformation);
			message.setText(messageString);
			
			alert.setNeutralButton(getResources().getString(StringResources.pasVersion_bouton), (dialog, id) -> dismissDialog(dialog, id));
			
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
		}
		
		return true;
	}
	
	// Prepare the options menu.
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Clearing first keeps the items from being added again each time the menu is prepared.
		menu.clear();
		inflater.inflate(MenuResources.activity_niveau, menu);
		
		return true;
	}
}
