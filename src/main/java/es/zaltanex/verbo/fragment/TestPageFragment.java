/*
 * Detail page that shows a test introduction. Its continue button opens EjerciciosActivity for the
 * page given in the "item" argument, marked as a test.
 */
package es.zaltanex.verbo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import es.zaltanex.fragment.DetalleSimpleFragment;
import es.zaltanex.verbo.EjerciciosActivity;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Pagina;

public class TestPageFragment extends DetalleSimpleFragment implements View.OnClickListener {

    @Override
    public void inicializar(View view) {
        super.inicializar(view);
        // The layout from getLayout must contain btnContinuar. This fragment handles its press.
        view.findViewById(R.id.btnContinuar).setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.frag_test_inicio;
    }

    @Override
    public void onClick(View view) {
        // The "item" argument must be a Pagina. Its id and test="1" are passed as extras.
        Pagina item = (Pagina)getArguments().getSerializable("item");
        Bundle args = new Bundle();
        args.putInt("id", item.getId());
        args.putString("test", "1");
        Intent ejercicios = new Intent(getActivity(), EjerciciosActivity.class);
        ejercicios.putExtras(args);
        startActivity(ejercicios);
    }
}
