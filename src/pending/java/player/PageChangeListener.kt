package player

import m1.v
import q1.j_2.h_2

class PageChangeListener(private val slider: h_2): v(2, 10, 0, null)  {
    /**
     * One step is a tenth of slider.p; the slider position is the page number times this step.
     */
    private val pageStep = slider.p / 10

    override fun b(i: Int) {
        val page = d + i
        val position = pageStep * page
        slider.l(position)

        d(page)
    }

    override fun c(i: Int) {
        val position = pageStep * i
        slider.l(position)

        d(i)
    }
}
