package com.velvador.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Filter;
import android.widget.FrameLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvador.android.TestSupport;
import com.velvador.android.model.FireProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FireProductListAdapterTest {
    private FireProductListAdapter adapter;

    private String filter(String constraint) throws InterruptedException {
        final boolean[] done = new boolean[1];
        adapter.getFilter().filter(constraint, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder ids = new StringBuilder();
        FireProductListAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
            ids.append(holder.product.getParseId()).append(' ');
        }
        return ids.toString().trim();
    }

    // Rule: "ids;type": any listed guru matches, type by category, both combine, each pass starts from all.
    @Test
    public void guruAndTypeFiltersCombine() throws Exception {
        TestSupport.loadSampleData();
        adapter = new FireProductListAdapter(RuntimeEnvironment.getApplication(), false, false, null);
        FirebaseDatabase.getInstance().getReference().child("parse_product").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    FireProduct product = child.getValue(FireProduct.class);
                    product.validate(child.getKey());
                    adapter.addItem(product);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        String all = "prodEye1 prodEye2 prodFace1 prodLip1 prodLip2 prodLip3 prodSkin1 prodTool1";
        assertEquals(all, filter(";all"));
        assertEquals("prodLip1 prodLip2 prodLip3", filter(";lip"));
        assertEquals("prodFace1", filter(";face"));
        assertEquals("prodEye1 prodEye2 prodFace1 prodTool1", filter("UCcoraLooks;all"));
        assertEquals("prodEye1 prodEye2 prodFace1 prodLip1 prodLip2 prodSkin1 prodTool1", filter("UCbellaGlow,UCcoraLooks;all"));
        assertEquals("prodLip1 prodLip3", filter("UCaliceBeauty;lip"));
        assertEquals("", filter("UCbellaGlow;eyes"));
        assertEquals(all, filter(";all"));
    }
}
