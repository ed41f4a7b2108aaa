/*
 * Glide listener that makes the given TextView visible once an image has loaded and leaves it
 * unchanged when loading fails.
 */
package com.evdanor.bedtimefan.activities

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageReadyListener(val textView: TextView) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide carry on with its own failure handling for the target.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        textView.visibility = View.VISIBLE
        // Returning false leaves Glide to place the drawable on its target as usual, after the
        // text is shown.
        return false
    }

}
