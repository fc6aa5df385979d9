// A small stand-in for the appcorn binding-adapter library, written from its callers in this app.
package appcorn.bindingadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/** Shows the caller's list (kept by reference); each item class has its own row layout. */
open class BindingAdapter(private val items: List<Any>?) : RecyclerView.Adapter<BindingAdapter.BindingHolder>() {

    interface BindingSpecification<T, B : ViewDataBinding> {
        val layoutId: Int
        fun bind(item: T, binding: B)
    }

    class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private val types = ArrayList<Class<*>>()
    private val specifications = ArrayList<BindingSpecification<Any, ViewDataBinding>>()

    @Suppress("UNCHECKED_CAST")
    fun <T, B : ViewDataBinding> addBindingSpecification(type: Class<T>, specification: BindingSpecification<T, B>) {
        types.add(type)
        specifications.add(specification as BindingSpecification<Any, ViewDataBinding>)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val item = items!![position]
        val type = types.indexOfFirst { it.isInstance(item) }
        check(type >= 0) { "No binding specification for " + item.javaClass.name }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BindingHolder(DataBindingUtil.inflate(inflater, specifications[viewType].layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        specifications[holder.itemViewType].bind(items!![position], holder.binding)
        holder.binding.executePendingBindings()
    }
}
