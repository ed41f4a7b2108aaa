package com.evdanor.bedtimefan.presentation.develop

import android.content.Context
import com.evdanor.bedtimefan.R
import studios.slumber.common.CommonGlobal
import studios.slumber.common.extensions.toFeedbackFormat
import studios.slumber.common.purchases.domain.AcquiredItem

/** The acquired items by name, or the no-purchases text. */
fun Set<AcquiredItem>.getTitle(context: Context): String = toFeedbackFormat(context)

/**
 * The price of the purchased full-access product in the current offer, or the no-purchases text
 * when full access was not bought or its product is not in the offer.
 */
fun Set<AcquiredItem>.getPrice(context: Context): String =
    CommonGlobal.currentOffer?.availablePackages
        ?.firstOrNull { AcquiredItem.FullAccess in this && it.product.id == CommonGlobal.purchasedProductId }
        ?.product?.price?.formatted
        ?: context.getString(R.string.NO_ACQUIRED_ITEMS)
