/*
 * Base for the app's fragments. onCreateView takes the local and remote repositories from the App
 * object and inflates the layout a subclass names, without attaching it to the container. Guarded
 * helpers add and remove any object on the default EventBus, so repeated calls do nothing.
 */
package com.jalnoZo.controlproductos.BaseClases;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoZo.controlproductos.App;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;
import com.jalnoZo.controlproductos.repoRemoto.RepoRemoto;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

    public RepoLocal repLocal;
    public RepoRemoto repRemoto;

    protected abstract int getContentView();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The repositories are filled here and not in onCreate. Subclass code may use repLocal or
        // repRemoto only after it has called super.onCreateView.
        App app = (App) getActivity().getApplicationContext();
        repLocal = app.getRepoLocal();
        repRemoto = app.getRepoRemoto();

        View view = inflater.inflate(getContentView(), container, false);

        return view;

    }

    public void RegistrarAEventBus() {
        RegistrarAEventBus(this);
    }

    public void RegistrarAEventBus(Object objeto) {
        if (!EventBus.getDefault().isRegistered(objeto))
            EventBus.getDefault().register(objeto);
    }

    public void DesregistrarEventBus() {
        DesregistrarEventBus(this);
    }

    public void DesregistrarEventBus(Object object) {
        if (EventBus.getDefault().isRegistered(object))
            EventBus.getDefault().unregister(object);
    }
}
