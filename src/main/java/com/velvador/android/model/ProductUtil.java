/*
 * Holds a fixed lookup from each category id to the id of its parent, built once when the class
 * loads and read through CAT_PARENT_MAP. Following parents from any key ends at womens-beauty, the
 * only parent that is never itself a key, so every chain stops there after at most three steps and
 * cannot loop. An id that is not a key, including womens-beauty itself, yields null from get.
 */
package com.velvador.android.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// The category tree using category IDs
public class ProductUtil {

	/**
	 * Child-to-parent map. The reference is final and the map behind it is read-only, so callers
	 * can look up and iterate, but any put or remove throws UnsupportedOperationException.
	 * Iteration order comes from HashMap and does not follow the order of the entries below.
	 */
	public static final Map<String, String> CAT_PARENT_MAP;
	static {
		// Filled here and wrapped only after the last put, since the unmodifiable view rejects
		// writes. Each key appears once; a repeated key would replace the earlier parent rather
		// than add a second one.
		Map<String, String> CAT_MAP = new HashMap<String, String>();
		// Entries are listed parent before children, but the order does not change the result. The
		// seven direct children of womens-beauty are bath-body, perfume, hair-accessories,
		// hair-care, makeup, skin-care and beauty-tools.
		CAT_MAP.put("bath-body", "womens-beauty");
		CAT_MAP.put("body-cleansers", "bath-body");
		CAT_MAP.put("bath-shower-gel", "body-cleansers");
		CAT_MAP.put("bubble-bath-bath-oil", "body-cleansers");
		CAT_MAP.put("body-cleansers-soap", "body-cleansers");
		CAT_MAP.put("deodorant", "body-cleansers");
		CAT_MAP.put("shave-cream", "body-cleansers");
		CAT_MAP.put("body-moisturizers", "bath-body");
		CAT_MAP.put("body-lotions-creams", "body-moisturizers");
		CAT_MAP.put("body-oils", "body-moisturizers");
		CAT_MAP.put("body-treatments", "bath-body");
		CAT_MAP.put("all-over-body-treatments", "body-treatments");
		CAT_MAP.put("body-scrubs-exfoliants", "body-treatments");
		CAT_MAP.put("cellulite-treatments", "body-treatments");
		CAT_MAP.put("neck-decollete", "body-treatments");
		CAT_MAP.put("hand-treatments", "body-treatments");
		CAT_MAP.put("foot-leg-treatments", "body-treatments");
		CAT_MAP.put("tooth-care", "bath-body");
		CAT_MAP.put("tooth-whiteners", "tooth-care");
		CAT_MAP.put("toothpaste", "tooth-care");
		CAT_MAP.put("bath-body-gift-sets", "bath-body");
		// No entry names perfume or hair-accessories as its parent, so both are leaves one step
		// below the root.
		CAT_MAP.put("perfume", "womens-beauty");
		CAT_MAP.put("hair-accessories", "womens-beauty");
		CAT_MAP.put("hair-care", "womens-beauty");
		CAT_MAP.put("hair-conditioner", "hair-care");
		// A three-step chain: hair-conditioner-lightweight gives hair-conditioner, which gives
		// hair-care, which gives womens-beauty, and a further get on womens-beauty returns null,
		// ending the walk.
		CAT_MAP.put("hair-conditioner-lightweight", "hair-conditioner");
		CAT_MAP.put("hair-conditioner-intensive", "hair-conditioner");
		CAT_MAP.put("hair-styling-tools", "hair-care");
		CAT_MAP.put("blow-dryers-irons", "hair-styling-tools");
		CAT_MAP.put("hair-styling-tools-brushes-combs", "hair-styling-tools");
		CAT_MAP.put("hair-styling-tools-styling-accessories", "hair-styling-tools");
		CAT_MAP.put("hair-scalp-treatments", "hair-care");
		CAT_MAP.put("hair-shampoo", "hair-care");
		CAT_MAP.put("hair-shampoo-normal", "hair-shampoo");
		CAT_MAP.put("hair-shampoo-dry", "hair-shampoo");
		CAT_MAP.put("hair-shampoo-damaged-chemically-treated", "hair-shampoo");
		CAT_MAP.put("hair-shampoo-oily-dandruff", "hair-shampoo");
		CAT_MAP.put("hair-styling-products", "hair-care");
		CAT_MAP.put("makeup", "womens-beauty");
		CAT_MAP.put("beauty-body-makeup", "makeup");
		CAT_MAP.put("body-shimmer-glitter", "beauty-body-makeup");
		CAT_MAP.put("body-makeup", "beauty-body-makeup");
		CAT_MAP.put("eye-makeup", "makeup");
		CAT_MAP.put("eye-shadow", "eye-makeup");
		CAT_MAP.put("eyes-shimmer-glitter", "eye-makeup");
		CAT_MAP.put("eyeliner", "eye-makeup");
		CAT_MAP.put("mascara", "eye-makeup");
		CAT_MAP.put("false-eyelashes", "eye-makeup");
		CAT_MAP.put("eyebrow-enhancers", "eye-makeup");
		CAT_MAP.put("eyes-concealer-shadow-base", "eye-makeup");
		CAT_MAP.put("eye-makeup-remover", "eye-makeup");
		CAT_MAP.put("face-makeup", "makeup");
		CAT_MAP.put("blush", "face-makeup");
		CAT_MAP.put("face-primer", "face-makeup");
		CAT_MAP.put("face-concealer", "face-makeup");
		CAT_MAP.put("face-liquid-foundation", "face-makeup");
		CAT_MAP.put("face-cream-foundation", "face-makeup");
		CAT_MAP.put("face-powder-foundation", "face-makeup");
		CAT_MAP.put("face-loose-powder", "face-makeup");
		CAT_MAP.put("face-pressed-powder", "face-makeup");
		CAT_MAP.put("face-shine-control-blotting-papers", "face-makeup");
		CAT_MAP.put("face-bronzer", "face-makeup");
		CAT_MAP.put("face-luminizer", "face-makeup");
		CAT_MAP.put("face-shimmer-glitter", "face-makeup");
		CAT_MAP.put("lip-products", "makeup");
		CAT_MAP.put("lip-gloss", "lip-products");
		CAT_MAP.put("lip-plumpers", "lip-products");
		CAT_MAP.put("lipstick", "lip-products");
		CAT_MAP.put("lip-stain", "lip-products");
		CAT_MAP.put("lip-pencils", "lip-products");
		CAT_MAP.put("lip-treatments", "lip-products");
		CAT_MAP.put("nail-products", "makeup");
		CAT_MAP.put("nail-treatments", "nail-products");
		CAT_MAP.put("nail-polish", "nail-products");
		CAT_MAP.put("makeup-sets", "makeup");
		CAT_MAP.put("skin-care", "womens-beauty");
		CAT_MAP.put("eye-care", "skin-care");
		CAT_MAP.put("eyes-fine-lines-wrinkles", "eye-care");
		CAT_MAP.put("eyes-dryness", "eye-care");
		CAT_MAP.put("eyes-dark-circles", "eye-care");
		CAT_MAP.put("eyes-puffiness", "eye-care");
		CAT_MAP.put("eye-treatments", "eye-care");
		CAT_MAP.put("face-care", "skin-care");
		CAT_MAP.put("face-makeup-removers", "face-care");
		CAT_MAP.put("face-cleansers", "face-care");
		CAT_MAP.put("face-toners", "face-care");
		CAT_MAP.put("face-moisturizers", "face-care");
		CAT_MAP.put("face-tinted-moisturizers", "face-care");
		// Although the name starts with lip, this entry sits under face-care rather than
		// lip-products, so a walk from it goes through skin-care and never passes makeup.
		CAT_MAP.put("lip-balm-treatments", "face-care");
		CAT_MAP.put("face-anti-aging", "face-care");
		CAT_MAP.put("face-oil-blemish-control", "face-care");
		CAT_MAP.put("face-scrubs-exfoliants", "face-care");
		CAT_MAP.put("face-masks", "face-care");
		CAT_MAP.put("face-skin-revitalizers", "face-care");
		CAT_MAP.put("face-skin-lighteners", "face-care");
		CAT_MAP.put("face-night-treatments", "face-care");
		CAT_MAP.put("sun-care", "skin-care");
		CAT_MAP.put("spf-15-below", "sun-care");
		CAT_MAP.put("spf-15-above", "sun-care");
		CAT_MAP.put("sun-water-resistant", "sun-care");
		CAT_MAP.put("after-sun", "sun-care");
		CAT_MAP.put("sun-bronzers-self-tanners", "sun-care");
		CAT_MAP.put("beauty-tools", "womens-beauty");
		CAT_MAP.put("beauty-tools-bags-cases", "beauty-tools");
		// Another three-step chain: makeup-travel-bags leads to beauty-tools-bags-cases, then
		// beauty-tools, then womens-beauty.
		CAT_MAP.put("makeup-travel-bags", "beauty-tools-bags-cases");
		CAT_MAP.put("bags-cases-brush-bags", "beauty-tools-bags-cases");
		CAT_MAP.put("bags-cases-train-cases", "beauty-tools-bags-cases");
		CAT_MAP.put("bags-cases-refillables", "beauty-tools-bags-cases");
		CAT_MAP.put("beauty-tools-brushes-applicators", "beauty-tools");
		CAT_MAP.put("brushes-applicators-face", "beauty-tools-brushes-applicators");
		CAT_MAP.put("brushes-applicators-eyes", "beauty-tools-brushes-applicators");
		CAT_MAP.put("brushes-applicators-lips", "beauty-tools-brushes-applicators");
		CAT_MAP.put("brushes-applicators-sets", "beauty-tools-brushes-applicators");
		CAT_MAP.put("brushes-applicators-cleaners", "beauty-tools-brushes-applicators");
		CAT_MAP.put("beauty-tools-eyelash-curler", "beauty-tools");
		CAT_MAP.put("beauty-tools-foot-tools", "beauty-tools");
		CAT_MAP.put("beauty-tools-hair-removal", "beauty-tools");
		CAT_MAP.put("beauty-tools-nail-tools", "beauty-tools");
		CAT_MAP.put("beauty-tools-mirrors", "beauty-tools");
		CAT_MAP.put("beauty-tools-scissors-shears", "beauty-tools");
		CAT_MAP.put("beauty-tools-sharpeners", "beauty-tools");
		CAT_MAP.put("beauty-tools-skincare-tools", "beauty-tools");
		CAT_MAP.put("beauty-tools-tweezers-brow", "beauty-tools");
		// The local map is reachable only through this view once the static block ends, so the
		// tree stays as built for the life of the class.
		CAT_PARENT_MAP = Collections.unmodifiableMap(CAT_MAP); 
	}
}
