package e.t.d.q;

import androidx.recyclerview.widget.DiffUtil;

/** Adapter: the obfuscated name of androidx.recyclerview.widget.DiffUtil.ItemCallback (a = areContentsTheSame, b = areItemsTheSame). */
public abstract class d_2<T> extends DiffUtil.ItemCallback<T> {
    public abstract boolean a(T oldItem, T newItem);

    public abstract boolean b(T oldItem, T newItem);

    @Override
    public boolean areContentsTheSame(T oldItem, T newItem) { return a(oldItem, newItem); }

    @Override
    public boolean areItemsTheSame(T oldItem, T newItem) { return b(oldItem, newItem); }
}
