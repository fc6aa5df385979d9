package se.obtadex.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class AnimationUtils {

  companion object {
    const val CROSS_FADE_DURATION = 200L

    /**
     * Animates a fade out of <code>viewToHide</code> and a fade in of <code>viewToShow</code>.
     * After the animation has ended, <code>viewToHide</code> is set to gone and
     * <code>viewToShow</code> is set to visible.
     *
     * @param viewToHide The view to hide and fade out
     * @param viewToShow The view to show and fade in
     */
    fun animateCrossFade(viewToHide: View?, viewToShow: View?) {
      val hideAnimation = animateFadeOut(viewToHide)
      // Both animations share CROSS_FADE_DURATION, so they finish together and one end listener
      // covers both views.
      animateFadeIn(viewToShow)
      // The listener sits only on the fade-out, so final visibility is set only when that
      // animation ends.
      hideAnimation.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          // Set the view to 'gone' after animation
          viewToHide?.takeIf { it.visibility != View.GONE }?.visibility = View.GONE
          // Set the view to 'visible' after animation
          viewToShow?.takeIf { it.visibility != View.VISIBLE }?.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
    }

    fun animateFadeOut(viewToHide: View?): ObjectAnimator {
      // The view is forced VISIBLE first so the fade shows even if the view was gone.
      if (viewToHide != null) {
        viewToHide.visibility = View.VISIBLE
      }
      val hideAnimation = ObjectAnimator.ofFloat(viewToHide, "alpha", 1f, 0f)
      hideAnimation.duration = CROSS_FADE_DURATION
      hideAnimation.start()
      return hideAnimation
    }

    fun animateFadeIn(viewToShow: View?): ObjectAnimator {
      if (viewToShow != null) {
        viewToShow.visibility = View.VISIBLE
      }
      val showAnimation = ObjectAnimator.ofFloat(viewToShow, "alpha", 0f, 1f)
      showAnimation.duration = CROSS_FADE_DURATION
      showAnimation.start()
      return showAnimation
    }
  }
}
