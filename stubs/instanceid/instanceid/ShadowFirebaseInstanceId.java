package instanceid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * STAND-IN for Google Play services' instance-ID service, which can't be had here: without it
 * FirebaseInstanceId.getInstanceId() fails with MISSING_INSTANCEID_SERVICE. This Robolectric shadow
 * (registered in src/test/resources/robolectric.properties) answers with an instance id and a push
 * token that it makes once for this install and keeps in a preferences file of its own.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    @Implementation
    protected Task<InstanceIdResult> getInstanceId() {
        SharedPreferences install = RuntimeEnvironment.getApplication().getSharedPreferences("instance_id_stand_in", Context.MODE_PRIVATE);
        if (!install.contains("token")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            install.edit().putString("id", id).putString("token", id + ":" + UUID.randomUUID().toString().replace("-", "")).commit();
        }
        final String id = install.getString("id", "");
        final String token = install.getString("token", "");
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
