/*
 * Collects a photo and a comment from the user and submits them as an entry to the video challenge
 * held in the repository's cached data. Tapping image_file_icon offers camera or gallery; each
 * path checks its runtime permissions, or requests them and retries in onRequestPermissionsResult.
 * onActivityResult turns the returned picture into a file URI posted to imageUrl, whose observer
 * shows an 80dp thumbnail. Submitting loads that URI through Glide into imageTarget, which writes
 * a JPEG, Base64-encodes it, sends a ChallengeParticipateRequest, and lets submitStatusObserver
 * close the screen or re-enable the button. imageUrl is the one piece of shared state, and it
 * survives recreation through the saved instance state.
 */
package app.video.participate

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import app.core2.AppRequestManager
import app.network.request.ChallengeParticipateRequest
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.repository.Status2

import co.selrovio.tastly.TastlyApplication

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

import app.core.AppUtils
import g.h.a.e.h.g.w0

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class ParticipateVideoFragment: Fragment(), OnApplyWindowInsetsListener, View.OnClickListener {

    // The layout's views, looked up where the screen used the kotlin-android-extensions synthetic properties
    private val edit_comment get() = requireView().findViewById<EditText>(R.id.edit_comment)
    /**
     * Like every getter here, this runs a new findViewById on each access, and requireView throws
     * if the fragment has no view at that moment.
     */
    private val image get() = requireView().findViewById<SimpleDraweeView>(R.id.image)
    private val constraint_image get() = requireView().findViewById<View>(R.id.constraint_image)
    private val button_submit get() = requireView().findViewById<View>(R.id.button_submit)
    private val button_close get() = requireView().findViewById<View>(R.id.button_close)
    private val button_remove_image get() = requireView().findViewById<View>(R.id.button_remove_image)
    private val image_file_icon get() = requireView().findViewById<View>(R.id.image_file_icon)
    private val scroll get() = requireView().findViewById<View>(R.id.scroll)
    private val text_rules get() = requireView().findViewById<TextView>(R.id.text_rules)
    private val text_date get() = requireView().findViewById<TextView>(R.id.text_date)
    private val text_name get() = requireView().findViewById<TextView>(R.id.text_name)

    /**
     * Holds the URI string of the chosen picture, or null when none is chosen. Submit only
     * proceeds when this has a value, and setting it to null hides the preview through
     * imageUrlObserver.
     */
    private val imageUrl = MutableLiveData<String>()

    /**
     * The 1920 by 1920 size is the target Glide sizes the decoded bitmap for, so very large photos
     * are downsampled before being compressed and encoded.
     */
    private val imageTarget = object : SimpleTarget<Bitmap>(1920, 1920) {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // The file is deleted and recreated first, so the JPEG is always written into an empty
            // file and no bytes remain from an earlier submit.
            val imagePath = File(com.facebook.FacebookSdk.getCacheDir(), "image")

            if (imagePath.exists()) {
                imagePath.delete()
            }

            imagePath.createNewFile()

            // Quality 65 trades image fidelity for a smaller file, which keeps the Base64 payload
            // small.
            resource.compress(
                Bitmap.CompressFormat.JPEG,
                65,
                FileOutputStream(imagePath)
            )

            // The buffer is 100 bytes larger than the file, and only the count returned by read is
            // encoded. For a 200,000-byte file, the buffer holds 200,100 bytes, and only the n
            // bytes actually read are encoded. Base64.DEFAULT also breaks the output into lines.
            val bytes = ByteArray((imagePath.length() + 100).toInt())
            val base64String = Base64.encodeToString(
                bytes,
                0,
                FileInputStream(imagePath).read(bytes),
                Base64.DEFAULT
            )
            val request = ChallengeParticipateRequest()

            request.comment = edit_comment?.text?.toString()
            // Reads the challenge id from the repository's cached challenge, the same object
            // onViewCreated uses for the rules and dates.
            request.challengeId =
                Repository.getInstance().videoChallenges.cachedData.videoChallenge.id
            request.imageData = base64String

            // Observing with the fragment as owner means the status callback stops once the
            // fragment is destroyed.
            request.fetchData(false).observe(this@ParticipateVideoFragment, submitStatusObserver)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // Uses the nullable view instead of the requireView getters, so a failure that arrives
            // after the view is gone does nothing instead of throwing. The button was disabled
            // when submit was tapped.
            view?.findViewById<View>(R.id.button_submit)?.isEnabled = true
        }
    }

    /**
     * A null value comes from button_remove_image and only hides the preview container. A non-null
     * URI is decoded at 80dp square, and the old controller is passed on so the drawee can reuse
     * it.
     */
    private val imageUrlObserver = Observer<String> {
        if (it != null) {
            val requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(it))
            requestBuilder.resizeOptions = ResizeOptions(
                AppUtils.dpToPx(requireActivity(), 80f),
                AppUtils.dpToPx(requireActivity(), 80f)
            )
            val imageRequest = requestBuilder.build()
            val controller = Fresco.newDraweeControllerBuilder()
            controller.imageRequest = imageRequest
            controller.oldController = image.controller
            val tempController = controller.build()
            image.controller = tempController

            constraint_image.visibility = View.VISIBLE
        } else {
            constraint_image.visibility = View.GONE
        }
    }

    /**
     * When the permission check passes, this writes a preference and then opens the system
     * gallery. Otherwise it requests the storage permissions, and onRequestPermissionsResult calls
     * this method again once they are granted.
     */
    private fun pickFromGallery() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            PreferenceManager.getDefaultSharedPreferences(requireActivity())
                .edit()
                .putInt(
                    "pl.aprilapps.easyphotopicker.type",
                    2
                )
                .commit()
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, GALLERY_CHOOSER)
        } else {
            requestPermissions(storagePermissions, REQUEST_PICK_IMAGE)
        }
    }


    /**
     * Requires both CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing, both are requested
     * together under REQUEST_CAPTURE_IMAGE.
     */
    private fun captureFromCamera() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val context = requireContext()
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(
                    "pl.aprilapps.easyphotopicker.type",
                    7
                )
                .commit()
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            try {
                // Every activity that can handle the capture intent receives read and write access
                // to this output URI, so whichever camera app the user picks can write the photo
                // there.
                val imageUri = w0.m(context)
                val persistedResolvedActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                for (resolvedIntentInfo in persistedResolvedActivities) {
                    val packageName = resolvedIntentInfo.activityInfo.packageName
                    context.grantUriPermission(
                        packageName,
                        imageUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    imageUri
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            startActivityForResult(intent, CAPTURE_CHOOSER)
        } else {
            requestPermissions(
                arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_CAPTURE_IMAGE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val context = requireActivity()
        // Receives a File and posts its URI. postValue lets this run off the main thread, and the
        // observer sees the value later on the main thread. A null file posts nothing.
        val defaultCallback = object : p.a.a.a() {
            override fun b(
                imageFiles: File?,
                source: p.a.a.c_2?,
                type: Int
            ) {
                imageFiles?.toURI()?.toString()?.let {
                    imageUrl.postValue(it)
                }
            }
        }

        // Any other request code is ignored entirely.
        if (
            requestCode == CAPTURE_CHOOSER_IMAGE || requestCode == GALLERY_CHOOSER || requestCode == CAPTURE_CHOOSER || requestCode == GALLERY_CHOOSER_FILE
        ) {
            if (resultCode == Activity.RESULT_OK) {
                // Each request code maps to its own branch. CAPTURE_CHOOSER_IMAGE falls into the
                // last one, which picks a path by whether the result carries a data URI.
                if (requestCode == GALLERY_CHOOSER_FILE) {
                    w0.L(data, context, defaultCallback)
                } else if (requestCode == GALLERY_CHOOSER) {
                    try {
                        // If data is null, data!! throws, and the catch below handles that like
                        // any other failure by calling w0.R.
                        val imageFile = p.a.a.d_2.a(context, data!!.data)

                        w0.R(context)

                        imageFile.toURI()?.toString()?.let {
                            imageUrl.postValue(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        w0.R(context)
                    }
                } else if (requestCode == CAPTURE_CHOOSER) {
                    w0.K(context, defaultCallback)
                } else {
                    if (data?.data != null) {
                        w0.L(data, context, defaultCallback)
                    } else {
                        w0.K(context, defaultCallback)
                    }
                }
            } else {
                // On cancel or failure, every branch calls w0.R with the same argument, whatever
                // the request code.
                if (requestCode == GALLERY_CHOOSER_FILE) {
                    w0.R(context)
                } else if (requestCode == GALLERY_CHOOSER) {
                    w0.R(context)
                } else if (requestCode == CAPTURE_CHOOSER) {
                    w0.R(context)
                } else {
                    if (data?.data != null) {
                        w0.R(context)
                    } else {
                        w0.R(context)
                    }
                }
            }
        }
    }

    /**
     * Permissions are rechecked directly instead of reading grantResults. If the user denies them,
     * nothing further happens. If they are granted, the original method runs again and now passes
     * its own check.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_PICK_IMAGE -> {
                if (hasPermissions(requireContext(), storagePermissions)) {
                    pickFromGallery()
                }
            }
            REQUEST_CAPTURE_IMAGE -> {
                if (hasPermissions(requireContext(), cameraPermissions)) {
                    captureFromCamera()
                }
            }
        }
    }

    /**
     * An empty array yields true. Otherwise the first permission that is not granted returns
     * false.
     */
    private fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        if (permissions.isNotEmpty()) {
            for (cur in permissions) {
                if (ContextCompat.checkSelfPermission(context, cur) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_file_icon -> {
                // The dialog's items come from R.array.profile_image_options. Index 0 starts the
                // camera, index 1 the gallery, and any other index does nothing.
                val builder = AlertDialog.Builder(requireActivity(), R.style.DialogPicker)

                builder.setItems(R.array.profile_image_options, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        when (i) {
                            0 -> {
                                captureFromCamera()
                            }
                            1 -> {
                                pickFromGallery()
                            }
                        }
                    }
                })

                builder.show()
            }
            R.id.button_close -> requireActivity().onBackPressed()
            R.id.button_submit -> {
                // Submit needs both a non-empty comment and a chosen image. If either is missing,
                // the tap does nothing.
                if (edit_comment.text?.isNotEmpty() == true) {
                    imageUrl.value?.let {
                        // The button is disabled before the load starts, which blocks repeat taps.
                        // It is re-enabled in onLoadFailed or on an ERROR status.
                        button_submit.isEnabled = false
                        (Glide.with(TastlyApplication.appContext) as AppRequestManager).asBitmap()
                            .load(it)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(imageTarget)
                    }
                }
            }
            // Setting imageUrl to null also makes imageUrlObserver hide the container, so both
            // paths leave the same state.
            R.id.button_remove_image -> {
                constraint_image.visibility = View.GONE
                image.setImageURI("")
                imageUrl.value = null
            }
        }
    }

    /**
     * On success, the challenges are refetched with true and the screen closes. On ERROR, the
     * button is re-enabled so the user can try again. Any other status, such as loading, is
     * ignored.
     */
    private val submitStatusObserver = Observer<Resource<Boolean>> {
        when (it?.status) {
            Status2.SUCCESS -> {
                Repository.getInstance().videoChallenges.fetchData(true)
                requireActivity().onBackPressed()
            }
            Status2.ERROR -> {
                button_submit.isEnabled = true
            }
            else -> {}
        }
    }

    /**
     * The close button sits 16dp below the top system inset, and the scroll content starts 46dp
     * below it. With a 24px inset at density 2, the margin is 24 + 32 = 56px and the scroll's top
     * padding is 92 + 24 = 116px. The insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        (button_close.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = insets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 16f)

            button_close.layoutParams = this
        }

        scroll.run {
            val top = AppUtils.dpToPx(requireContext(), 46f) + insets.systemWindowInsetTop
            val bottom = insets.systemWindowInsetBottom

            setPadding(0, top, 0, bottom + AppUtils.dpToPx(requireContext(), 16f))
        }

        return insets
    }

    /**
     * Only a non-null image URI is stored, so a screen with no picture restores with imageUrl
     * unset.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        imageUrl.value?.let {
            outState.putString("image", it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Restoring before the observer becomes active means the thumbnail is shown once the
        // fragment starts.
        savedInstanceState?.let {
            it.getString("image")?.let { s ->
                imageUrl.value = s
            }
        }

        ViewCompat.setOnApplyWindowInsetsListener(view, this)

        // requestApplyInsets exists from API 20 on. Older versions fall back to
        // requestFitSystemWindows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            @Suppress("DEPRECATION")
            view.requestFitSystemWindows()
        }

        text_rules.text = Repository.getInstance().videoChallenges.cachedData.videoChallenge.challengeRules

        // If either date fails to parse, text_date keeps its layout text, because the exception is
        // swallowed.
        try {
            val startDate = TastlyApplication.dateFormat.parse(
                Repository.getInstance().videoChallenges.cachedData.videoChallenge.starts
            )

            val endDate = TastlyApplication.dateFormat.parse(
                Repository.getInstance().videoChallenges.cachedData.videoChallenge.ends
            )

            text_date.text = TastlyApplication.dayMonthYearFormat.format(startDate) + " - " + TastlyApplication.dayMonthYearFormat.format(endDate)

        } catch (ignored: Exception) {

        }

        // Names are set only when the profile is already cached. The two parts are joined
        // directly, with nothing in between.
        Repository.getInstance()?.userProfile?.cachedData?.let {
            text_name.text = it.firstName + it.lastName
        }

        image_file_icon.setOnClickListener(this)
        button_close.setOnClickListener(this)
        button_remove_image.setOnClickListener(this)
        button_submit.setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The observer is registered here with the fragment as lifecycle owner. It is only called
        // once the fragment is started, so the view getters it uses have a view to search.
        imageUrl.observe(this, imageUrlObserver)
        return inflater.inflate(R.layout.fragment_participate_video_challenge, container, false)
    }

    companion object {
        /**
         * Holds the same two permissions captureFromCamera requests, and
         * onRequestPermissionsResult checks them before retrying the camera.
         */
        private val cameraPermissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        private val storagePermissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Permission request codes
        private const val REQUEST_PICK_IMAGE = 2
        /**
         * These codes are only passed to requestPermissions and matched in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CAPTURE_IMAGE = 7

        // Image picker activity request codes
        private const val GALLERY_CHOOSER_FILE = 7457
        /**
         * Started by pickFromGallery and resolved in onActivityResult, where the URI is posted
         * directly.
         */
        private const val GALLERY_CHOOSER = 7458
        /**
         * Started by captureFromCamera. Its result is passed to w0.K together with
         * defaultCallback.
         */
        private const val CAPTURE_CHOOSER = 7459
        /**
         * Matched only by the final else branches in onActivityResult.
         */
        private const val CAPTURE_CHOOSER_IMAGE = 7460
    }

}
