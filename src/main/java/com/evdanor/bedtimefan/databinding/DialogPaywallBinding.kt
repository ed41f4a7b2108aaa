package com.evdanor.bedtimefan.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.evdanor.bedtimefan.R

/** The views of dialog_paywall, the layout of the paywall dialogs. */
class DialogPaywallBinding private constructor(private val rootView: View) : ViewBinding {
    val titleText: TextView = rootView.requireViewById<TextView>(R.id.titleText)
    val priceText: TextView = rootView.requireViewById<TextView>(R.id.priceText)
    val subtitleText: TextView = rootView.requireViewById<TextView>(R.id.subtitleText)
    val termsText: TextView = rootView.requireViewById<TextView>(R.id.termsText)
    val descriptionText: TextView = rootView.requireViewById<TextView>(R.id.descriptionText)
    val statusIcon: ImageView = rootView.requireViewById<ImageView>(R.id.statusIcon)
    val statusTitle: TextView = rootView.requireViewById<TextView>(R.id.statusTitle)
    val statusMessage: TextView = rootView.requireViewById<TextView>(R.id.statusMessage)
    val purchaseButton: Button = rootView.requireViewById<Button>(R.id.purchaseButton)
    val restoreButton: Button = rootView.requireViewById<Button>(R.id.restoreButton)
    val closeButton: Button = rootView.requireViewById<Button>(R.id.closeButton)
    val progressBar: ProgressBar = rootView.requireViewById<ProgressBar>(R.id.progressBar)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPaywallBinding {
            val root = inflater.inflate(R.layout.dialog_paywall, parent, false)
            if (attachToParent) parent?.addView(root)
            return DialogPaywallBinding(root)
        }
    }
}
