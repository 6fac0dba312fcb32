package com.evrovia.allpointsrewards.view.launcher;

import android.os.Bundle;

import com.evrovia.allpointsrewards.view.deals2.NpcCardListFragment;
import com.evrovia.circlekarizona.R;

/**
 * Fragment activity for NPC card list.
 */
public class NPCHomeFragmentActivity extends android.support.v4.app.FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.npc_home_screen_activity);

        NpcCardListFragment npcCardListFragment = null;
        // A missing "isFromSideBar" extra reads as false, so a fragment is created. When launched
        // from the side bar, no fragment is added below.
        if (savedInstanceState == null && !getIntent().getBooleanExtra("isFromSideBar", false)) {
            npcCardListFragment = new NpcCardListFragment();
        }

        if (npcCardListFragment != null) {
            getSupportFragmentManager().beginTransaction().add(
                   R.id.fragmentLayout, npcCardListFragment).disallowAddToBackStack().commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
