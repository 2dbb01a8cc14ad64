/*
 * Activity that starts the OAID lookup in onCreate and passes permission results on to registered
 * PermissionResultCallback objects. reqPermission returns 3 when the permission is already
 * granted. Otherwise it starts a request and returns 1 when called off the main thread, or 2 on
 * it. A result is offered to the callbacks in the order they were added, until one returns true.
 */
package org.cocos2dx.lib;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

// 权限申请Activity
public class PermissionActivity extends AppCompatActivity {
    public  ArrayList<PermissionResultCallback> _list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MSAOAIDHelper.Init(getApplicationContext());
    }

    public void AddCallbackOfPermissionsResult(PermissionResultCallback cb)
    {
        System.out.println("PermissionActivity.add");
        // contains() compares with equals, so a callback that is already registered is not added
        // twice.
        if(!_list.contains(cb))
        {
            _list.add(cb);
            System.out.println("PermissionActivity.add:" + _list.size());
        }
    }

    public void RemoveCallbackOfPermissionsResult(PermissionResultCallback cb)
    {
        System.out.println("PermissionActivity.remove");
        if(_list.contains(cb))
        {
            _list.remove(cb);
            System.out.println("PermissionActivity.remove:" + _list.size());
        }
    }

    public int reqPermission(String permission, int requestCode)
    {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            if (Thread.currentThread() != Looper.getMainLooper().getThread())
            {
                return 1;
            }
            else
            {
                return 2;
            }
        }
        else
        {
            return 3;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("PermissionActivity.onRequestPermissionsResult requestCode=" + requestCode);
        // Stops at the first callback that reports it handled the request code; later callbacks do
        // not see the result.
        for(int i = 0; i < _list.size(); i++)
        {
            if(_list.get(i).handleRequestPermissionsResult(requestCode, permissions, grantResults))
            {
                System.out.println("PermissionActivity.handle onRequestPermissionsResult");
                break;
            }
        }

    }
}
