package com.peldavio.nearmefind;

import android.view.View;
import android.widget.AdapterView;

class HistoryFragment$History_List_Longclick implements AdapterView.OnItemLongClickListener {
        final HistoryFragment fragment;

        HistoryFragment$History_List_Longclick(HistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {

            fragment.showHistoryDialog(i);

            // Returning true consumes the long press, so the normal item click does not also fire.
            return true;
        }
    }
