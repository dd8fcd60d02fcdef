/*
 * Shows the stored user profile for editing and sends it, with an optional new profile photo, to
 * the server. inicializar loads the Configuracion through the dao, fills the name, country and
 * email fields and starts downloading the current picture. onPause copies the fields back into the
 * stored configuration. Picking an image sets photoFile, and a non-null photoFile makes the send
 * button upload the photo through EnviarFoto before the profile data. getArgs packs the edited
 * user, send posts it with EnviarActualizar, and ejecutar stores the returned user or shows an
 * error.
 */
package es.zaltanex.verbo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import es.zaltanex.fragment.EnvioFragment;
import es.zaltanex.fragment.dialog.MensajeDialog;
import es.zaltanex.util.DownloadImageTask;
import es.zaltanex.util.ImageUtil;
import es.zaltanex.util.PermissionUtil;
import es.zaltanex.verbo.R;
import es.zaltanex.verbo.model.Configuracion;
import es.zaltanex.verbo.model.Usuario;
import es.zaltanex.verbo.model.dao.impl.ConfiguracionDaoImpl;
import es.zaltanex.verbo.net.EnviarActualizar;
import es.zaltanex.verbo.net.EnviarFoto;

import java.io.IOException;

import org.apache.http.Header;

/**
 * Contendrá una ficha de perfil de usuario, con edición y envío de foto
 */

public class PerfilFragment extends EnvioFragment implements View.OnClickListener {

    private ImageView mIvPerfil;
    private ConfiguracionDaoImpl dao;
    /**
     * User loaded in inicializar and edited in place by onPause, getArgs and the upload success
     * handler, so each of them sees the others' changes.
     */
    private Usuario usuario;
    /**
     * Kept in a field so the anonymous response handler can call procesar on the same EnviarFoto
     * instance that sent the request.
     */
    private EnviarFoto enviar;
    /**
     * Created in iniciarImagen and dismissed by the upload callbacks or by the catch in onClick.
     */
    private ProgressDialog progreso;
    /**
     * Path of the picked image, set in onActivityResult; it stays null until a picture is chosen,
     * and while null the send button skips the photo upload.
     */
    private String photoFile;

    @Override
    public void inicializar(View view) {
        super.inicializar(view);

        // Kept as a field because onPause and ejecutar both reload and save the configuration
        // through it.
        dao = new ConfiguracionDaoImpl(getContext());
        Configuracion cfg = dao.buscar();
        usuario = cfg.getUsuario();
        ((EditText)view.findViewById(R.id.etNombre)).setText(usuario.getNombre());
        ((EditText)view.findViewById(R.id.etPais)).setText(usuario.getPais());
        ((EditText)view.findViewById(R.id.etCorreo)).setText(usuario.getUsuario());
        mIvPerfil = (ImageView)view.findViewById(R.id.ivImagen);
        // The task receives R.drawable.avatar as its placeholder image and the user's stored image
        // orientation.
        DownloadImageTask imageTask = new DownloadImageTask(getContext(), mIvPerfil,
                R.drawable.avatar, usuario.getImagenOrientation());
        // The image URL is the configured base string followed by the user's image name.
        String url = getContext().getString(R.string.imagenes_url) + usuario.getImagen();
        imageTask.execute(url);
        mIvPerfil.setOnClickListener(this);
        view.findViewById(R.id.btnEnviar).setOnClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        //Guarda datos actualizados de usuario si los hay
        Configuracion cfg = dao.buscar();
        // Edits are persisted on every pause even if they were never sent, so leaving the screen
        // keeps what was typed.
        usuario.setNombre(((EditText)getView().findViewById(R.id.etNombre)).getText().toString());
        usuario.setPais(((EditText)getView().findViewById(R.id.etPais)).getText().toString());
        usuario.setUsuario(((EditText)getView().findViewById(R.id.etCorreo)).getText().toString());
        cfg.setUsuario(usuario);
        dao.guardar(cfg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the chosen picture when the fragment comes back, for example after returning
        // from the image picker.
        if (photoFile != null) {
            setPhotoImageView();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.frag_perfil;
    }

    @Override
    public Object[] getArgs() {
        Object[] args = new Object[1];
        // Copies the fields into usuario exactly as onPause does, so the object sent matches what
        // is on screen.
        usuario.setNombre(((EditText) getView().findViewById(R.id.etNombre)).getText().toString());
        usuario.setPais(((EditText) getView().findViewById(R.id.etPais)).getText().toString());
        usuario.setUsuario(((EditText) getView().findViewById(R.id.etCorreo)).getText().toString());
        args[0] = usuario;
        return args;
    }

    @Override
    public Object send(Object... args) throws Exception{
        // args[0] is expected to be the Usuario that getArgs placed there.
        Usuario usr = (Usuario) args[0];
        EnviarActualizar enviar = new EnviarActualizar(getActivity(), usr);
        return enviar.enviar();
    }

    @Override
    public void ejecutar(Object data) {
        // A null result is treated as a failed send; otherwise data is taken as the updated
        // Usuario and replaces the stored one before the confirmation is shown.
        if (data == null) {
            MensajeDialog dialog = MensajeDialog.getInstance(getActivity(), R.string.app_titulo, R.string.error_servidor);
            dialog.show(getFragmentManager(), getString(R.string.app_name));
        } else {
            Configuracion cfg = dao.buscar();
            cfg.setUsuario((Usuario)data);
            dao.guardar(cfg);
            MensajeDialog dialog = MensajeDialog.getInstance(getActivity(), R.string.app_titulo, R.string.msg_enviado);
            dialog.show(getFragmentManager(), getString(R.string.app_name));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivImagen:
                //Consulta permisos
                boolean result = PermissionUtil.checkPermission(getActivity());
                if (result) {
                    getFoto();
                }
                break;
            case R.id.btnEnviar:
                // When there is a photo, it is uploaded first. Its success handler then calls
                // iniciar() for the profile data. If the upload cannot start, its progress closes
                // and the server error shows.
                if (photoFile != null) {
                    try {
                        iniciarImagen();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progreso.dismiss();
                        MensajeDialog.getInstance(getActivity(), R.string.app_titulo, R.string.error_servidor).show(getFragmentManager(), getString(R.string.app_name));
                    }
                } else
                    iniciar();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the storage request is handled. Other codes are ignored.
            case PermissionUtil.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getFoto();
                }
        }
    }

    public void getFoto() {
        try {
            // Passes this fragment so the picker's result comes back to onActivityResult here.
            ImageUtil.selectImage(getContext(), this);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // With no result Intent nothing changes; otherwise the preview is redrawn from photoFile
        // after the switch, whatever the request code.
        if (data != null) {
            Uri selectedImage = data.getData();

            // SELECT_IMG_FILE reads the result as a gallery image and SELECT_IMG_CAM as a camera
            // image. Other codes leave photoFile unchanged.
            switch (reqCode) {
                case ImageUtil.SELECT_IMG_FILE:
                    if (resultCode == Activity.RESULT_OK) {
                        photoFile = ImageUtil.getImgGallery(getContext(), selectedImage);
                    }
                    break;
                case ImageUtil.SELECT_IMG_CAM:
                    if (resultCode == Activity.RESULT_OK) {
                        photoFile = ImageUtil.getCamImg(getContext(), selectedImage);
                    }
                    break;
            }
            setPhotoImageView();
        }
    }

    public void setPhotoImageView() {
        String path = photoFile;

        int inSampleSize = 2;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;

        Bitmap bm = null;
        try {
            // getRotateImg loads the file as a Bitmap; on IOException bm stays null and the
            // current image is left as it is.
            bm = ImageUtil.getRotateImg(path);
        } catch(IOException e) {
            e.printStackTrace();
        }

        if (bm != null)
            mIvPerfil.setImageBitmap(bm);
    }

    public void iniciarImagen() throws Exception {
        // The last argument makes the progress dialog indeterminate; it stays open until a
        // callback dismisses it.
        progreso = ProgressDialog.show(getActivity(), getString(R.string.app_titulo), getString(R.string.enviando_imagen), true);

        enviar = new EnviarFoto(getContext(), usuario.getId(), photoFile, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                //Procesa la respuesta y envía los datos del usuario
                Object data = enviar.procesar(response);
                progreso.dismiss();
                usuario.setImagen((String)data);
                iniciar();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progreso.dismiss();
                MensajeDialog dialog = MensajeDialog.getInstance(getActivity(), R.string.app_titulo, R.string.error_servidor);
                dialog.show(getFragmentManager(), getString(R.string.app_name));
            }

            @Override
            public void onFinish() {

            }

        });

        // Only starts the request; onSuccess or onFailure runs later when the response arrives.
        enviar.enviar();
    }

    @Override
    public String getTrackPath() {
        // No tracking path is given for this screen.
        return null;
    }
}
