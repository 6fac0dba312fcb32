/*
 * Lets the endpoint base URL be edited at runtime. The field starts with
 * ServiceConfig.serviceBaseUrl, and an EnvironmentUriWatcher receives each edit along with an
 * editor for the private DynamicWebserviceEndpoint preferences. Environment button clicks arrive
 * through the host activity, which this fragment registers with on attach, and each click fills
 * the field with a preset host string.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.circlekarizona.R;

public class RuntimeConfigurationFragment extends Fragment implements EnvironmentButtonListener {
    private EditText endpointField;

    @Override
    public void onAttach(Activity activity) {
        // Registers this fragment as the host's click listener; the cast requires the host to be a
        // RuntimeConfiguration.
        super.onAttach(activity);
        ((RuntimeConfiguration) getActivity()).environmentListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_runtime_configuration, container, false);
        SharedPreferences.Editor preferenceEditor = getActivity().getApplicationContext().getSharedPreferences("DynamicWebserviceEndpoint", Context.MODE_PRIVATE).edit();
        endpointField = (EditText) rootView.findViewById(R.id.editApiEndpoint);
        rootView.findViewById(R.id.qa);
        rootView.findViewById(R.id.dev);
        rootView.findViewById(R.id.demo);
        rootView.findViewById(R.id.prod);
        // The text is set before the watcher is added, so the initial value is not reported to it.
        endpointField.setText(ServiceConfig.serviceBaseUrl);
        endpointField.addTextChangedListener(new EnvironmentUriWatcher(this, preferenceEditor));
        return rootView;
    }

    @Override
    public void onEnvironmentButtonClick(Button button) {
        // Matches the button label exactly and case-sensitively, so "Qa" matches but "QA" does not
        // and leaves the field unchanged. Because setText notifies the watcher added in
        // onCreateView, a preset passes through it like a typed edit.
        switch(button.getText().toString()){
            default:
                break;
            case "Dev":
                endpointField.setText(getResources().getText(R.string.host_uri_dev));
                break;
            case "Qa":
                endpointField.setText(getResources().getText(R.string.host_uri_qa));
                break;
            case "Demo":
                endpointField.setText(getResources().getText(R.string.host_uri_demo));
                break;
            case "Prod":
                endpointField.setText(getResources().getText(R.string.host_uri_prod));
                break;
        }
    }
}
