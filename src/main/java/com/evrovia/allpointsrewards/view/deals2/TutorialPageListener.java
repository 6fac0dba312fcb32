/*
 * Keeps the tutorial in step with swipes. On each page selection it forwards the index to the
 * indicator, stores it as currentPage, shows that slide's caption and relabels the button.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

final class TutorialPageListener implements ViewPagerEx.OnPageChangeListener {
	final TutorialFragment fragment;

	TutorialPageListener(TutorialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(final int nextPageIndex) {
		fragment.pagerIndicator.onPageSelected(nextPageIndex);
		fragment.currentPage = nextPageIndex;

		fragment.infoText.setText((fragment.slides.get(nextPageIndex).getInfoText().contains("\\n")) ? (fragment.slides.get(nextPageIndex).getInfoText().replace("\\n", "\n")) : fragment.slides.get(nextPageIndex).getInfoText());
		// With five slides, index 0 reads Start, indexes 1 to 3 read Next and index 4 reads Sign
		// Up Or Log In. A single slide gets Sign Up Or Log In because that test comes before the
		// index-0 test.
		if (nextPageIndex > 0 && nextPageIndex < fragment.slides.size() - 1) {
			fragment.updateButtonText("Next");
		}
		else if (nextPageIndex == fragment.slides.size() - 1) {
			fragment.updateButtonText("Sign Up Or Log In");
		}
		else if (nextPageIndex == 0) {
			fragment.updateButtonText("Start");
		}
	}

}
