package com.peltatix.fortnite.masterfortnite;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.peltatix.fortnite.masterfortnite.Model.Weapon;

public class WeaponViewHolder extends ChildViewHolder {

    private TextView weaponName;
    private ImageView weaponImage;
    private Context context;
    private TextView damage;
    private TextView reload;

    /**
     * Background colours per rarity, as hex strings for Color.parseColor.
     */
    private static final String COMMON="#7E7E7E";
    private static final String UNCOMMON="#18A950";
    private static final String RARE="#168FBF";
    private static final String EPIC="#AB22E3";
    private static final String LEGENDARY="#DA9D2F";



    public WeaponViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        weaponName = itemView.findViewById(R.id.weapon_name);
        weaponImage = itemView.findViewById(R.id.weapon_image);
        damage = itemView.findViewById(R.id.damage);
        reload = itemView.findViewById(R.id.reload);

    }

    public void onBind(Weapon weapon) {
        weaponName.setText(weapon.name);
        // Rarity matching ignores case. A rarity outside these five clears the background, so a
        // recycled holder does not keep the colour it last had.
        if(weapon.rarity.toLowerCase().equals("common")){
            weaponImage.setBackgroundColor(Color.parseColor(COMMON));
        }
        else if(weapon.rarity.toLowerCase().equals("uncommon")){
            weaponImage.setBackgroundColor(Color.parseColor(UNCOMMON));
        }
        else if(weapon.rarity.toLowerCase().equals("rare")){
            weaponImage.setBackgroundColor(Color.parseColor(RARE));
        }
        else if(weapon.rarity.toLowerCase().equals("epic")){
            weaponImage.setBackgroundColor(Color.parseColor(EPIC));
        }
        else if(weapon.rarity.toLowerCase().equals("legendary")){
            weaponImage.setBackgroundColor(Color.parseColor(LEGENDARY));
        }
        else{
            weaponImage.setBackgroundColor(Color.TRANSPARENT);
        }

        // The drawable name is the weapon name lowercased with spaces and hyphens removed, so
        // "Pump Shotgun" looks up "pumpshotgun". getIdentifier returns 0 when no such drawable
        // exists, and the image is then cleared.
        if(weaponImage.getContext().getResources().getIdentifier(weapon.name.toLowerCase().replace(" ", "").replace("-","")
                , "drawable", weaponImage.getContext().getPackageName()) != 0) {
            weaponImage.setImageResource(weaponImage.getContext().getResources().getIdentifier(weapon.name.toLowerCase().replace(" ", "").replace("-",""),"drawable", weaponImage.getContext().getPackageName()));
        }
        else{
            weaponImage.setImageDrawable(null);
        }
        // reloadTime is shown unformatted and labelled as seconds.
        reload.setText("Reload Time: "+weapon.reloadTime+" seconds");
        damage.setText("Damage: "+weapon.damage+" | HEAD: "+weapon.headshotDamage);
    }

}
